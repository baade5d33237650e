/*
 * Read-only, Serializable holder. It has no setters, so the three fields can only be set by
 * reflective deserialisation, and each getter returns null while its field is unset.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean;

import java.io.Serializable;

/**
 * One car parking space of the owner: its number, floor and floor plan image.
 */
public class FoaParkingPlaceBean implements Serializable {

    private String SpaceNo;
    private String CarParkingFloor;
    private String CarParkingSpaceFloorPlan;

    public String getSpaceNo() {
        return SpaceNo;
    }

    public String getCarParkingFloor() {
        return CarParkingFloor;
    }

    public String getCarParkingSpaceFloorPlan() {
        return CarParkingSpaceFloorPlan;
    }
}
