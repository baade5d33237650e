/*
 * Joins the app-wide user type with HoaFulRole, so one object serves both general login code and
 * the defect-form pages that check the owner's role and states. The three status getters decide
 * which actions a page offers. The contact and unit getters feed the page's info lines.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.repairRole.HoaFulRole;

/**
 * The owner as the defect-form (and repair follow-up) pages need it: contact details, the unit and
 * its floor plan, the states that decide what the owner may do, and the role that tells owners
 * from staff.
 */
public interface FulUserInterface extends UserInterface, HoaFulRole {

    String getUserName();

    String getEmail();

    String getEmail2();

    /**
     * Building, floor and unit are separate strings that together name the owner's unit. None is
     * parsed into a number here.
     */
    String getBuilding();

    String getFloor();

    String getUnit();

    /**
     * Returned as a string like the other unit fields. The toolbar has its own floor-plan button
     * for showing it.
     */
    String getFloorPlan();

    /**
     * 0 the works need not be reported, 1 they may be reported.
     */
    int getReportProjectStatus();

    /**
     * 1 matters may be added, 2 not.
     */
    int getAddMatterStatus();

    /**
     * 0 not needed, 1 must be reported, 2 reported.
     */
    int getMatterStatus();
}
