/*
 * Extends UserInterface with the four getters that MalfunctionDataManager copies into a new draft.
 * A null or empty getTel leaves the draft's contact number as "N/A".
 */
package com.welbelia.fun.reportRepair.malfunction.model.bean;

import com.welbelia.Module.bean.UserInterface;

/**
 * The logged-in user as the repair request reads it: the contact details that a new request is
 * filled with (company for a company user, first and last name, contact number).
 */
public interface ReportRepairUserInterface extends UserInterface {

    String getCompanyName();

    String getFirstName();

    String getLastName();

    String getTel();
}
