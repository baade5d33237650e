/*
 * Only getters are declared, so the implementation decides where each value comes from.
 * HoaUserView.getHoaUser emits values of this type to the handover pages.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean;

import com.welbelia.Module.bean.UserInterface;

import java.util.ArrayList;

/**
 * The owner as the handover pages need it: contact details, the unit with its floor plan and car
 * parking spaces, and whether a handover may be booked.
 */
public interface HoaUserInterface extends UserInterface {

    String getUserName();

    String getEmail();

    String getEmail2();

    String getBuilding();

    String getFloor();

    String getUnit();

    String getFloorPlan();

    /**
     * Declared as ArrayList rather than List, so implementations must return that concrete type.
     */
    ArrayList<HoaParkingPlaceBean> getParkingPlaceList();

    /**
     * 0 the handover may be booked, 1 the booking may be cancelled.
     */
    int getCanHandoverHouseBook();
}
