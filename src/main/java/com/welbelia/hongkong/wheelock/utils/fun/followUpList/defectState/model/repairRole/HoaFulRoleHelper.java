/*
 * Picks one of nine caller-supplied values by a role code string and uses that pick to sort staff
 * permission codes into groups. getObj8RoleType holds the only switch. The single-code checks pass
 * fixed boolean tables through it, and the user-level checks loop over the user's permission
 * array, returning true at the first match. A code that no case names falls to the Owner branch.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.repairRole;

import android.support.annotation.NonNull;

public class HoaFulRoleHelper {


    @NonNull
    public static <T> T getObj8RoleType(String roleType, T OwnerObj, T HoaObj, T EFormObj,
                                        T AssessmentTeamObj, T ContratorObj, T AcceptanceTeamObj, T CheckTeamObj, T HoaReadObj, T HoaFollowUpObj) {
        T lObj;
        // A null roleType makes this string switch throw NullPointerException.
        switch (roleType) {
            // Owner
            default:
            // Because default shares the "-1" branch, an unlisted code such as "9" also yields
            // OwnerObj.
            case "-1":
                lObj = OwnerObj;
                break;
            // HOA
            case "2":
                lObj = HoaObj;
                break;
            // E-Form
            case "1":
                lObj = EFormObj;
                break;
            // Assessment Team
            case "3":
                lObj = AssessmentTeamObj;
                break;
            // Contractor
            case "4":
                lObj = ContratorObj;
                break;
            // Acceptance Team
            case "5":
                lObj = AcceptanceTeamObj;
                break;
            // Check Team
            case "6":
                lObj = CheckTeamObj;
                break;
            // HOA read
            case "7":
                lObj = HoaReadObj;
                break;
            // HOA follow-up
            case "8":
                lObj = HoaFollowUpObj;
                break;
        }
        return lObj;
    }

    /**
     * True only when some permission is exactly "-1". Unlike getObj8RoleType, an unlisted code
     * does not count as owner here. An empty array returns false.
     */
    public static boolean checkIfUser(HoaFulRole user){
        Boolean isFulUser = false;
        final String[] lAppStaffPermissions = user.getHoaFulAppStaffPermission();
        for (String lAppStaffRole : lAppStaffPermissions) {
            isFulUser = "-1".equals(lAppStaffRole);
            if(isFulUser){
                return true;
            }
        }

        return isFulUser;
    }

    /**
     * Returns true at the first code that counts as staff. An empty array gives false, and a null
     * array throws in the for-each.
     */
    public static boolean checkIfFulStaff(HoaFulRole user){


        Boolean ifFulStaff = false;
        final String[] lAppStaffPermissions = user.getHoaFulAppStaffPermission();
        for (String lAppStaffRole : lAppStaffPermissions) {
            ifFulStaff = checkIfFulStaff(lAppStaffRole);
            if(ifFulStaff){
                return true;
            }
        }

        return ifFulStaff;
    }

    /**
     * The table is true for codes "3", "4", "5", "6" and "8". Any other code, including unlisted
     * ones that fall to the Owner default, gives false.
     */
    public static boolean checkIfFulStaff(String lAppStaffRole){
        return getObj8RoleType(lAppStaffRole,
                false, false, false, true, true, true,true,false,true);
    }

    public static boolean checkIfHoaStaff(HoaFulRole user){


        Boolean isHoaStaff = false;
        final String[] lAppStaffPermissions = user.getHoaFulAppStaffPermission();
        for (String lAppStaffRole : lAppStaffPermissions) {
            isHoaStaff = checkIfHoaStaff(lAppStaffRole);
            if(isHoaStaff){
                return true;
            }
        }

        return isHoaStaff;
    }

    /**
     * True only for "2" and "7". For example, "7" selects HoaReadObj, which is true here.
     */
    public static boolean checkIfHoaStaff(String lAppStaffRole){
        return getObj8RoleType(lAppStaffRole,
                false, true, false, false, false,false,false,true,false);
    }

}
