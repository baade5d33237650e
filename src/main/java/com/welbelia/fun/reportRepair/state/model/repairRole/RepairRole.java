/*
 * Two read-only values; each implementation decides how it stores them.
 */
package com.welbelia.fun.reportRepair.state.model.repairRole;

/**
 * The role a user lists repair requests under: the role type decides which state tabs there are
 * (0 owner: only "Submitted"; 1 to 9 the staff roles), the id is sent with the staff requests.
 */
public interface RepairRole {

    int getRoleType();

    String getRoleId();
}
