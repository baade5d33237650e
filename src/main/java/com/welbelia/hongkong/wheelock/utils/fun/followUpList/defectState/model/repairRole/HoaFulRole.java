package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.repairRole;

/**
 * The staff role under which defect forms are listed and handled.
 */
public interface HoaFulRole {

    /**
     * Id of the role, sent with the state list request.
     */
    String getRoleId();

    /**
     * Permission codes of the staff member for the handover and defect pages ("-1" for none).
     */
    String[] getHoaFulAppStaffPermission();
}
