/*
 * Holds one parking space as four read-only strings. Nothing here sets them.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean;

import java.io.Serializable;

/**
 * One car parking space of the owner: its id, number, floor and floor plan image.
 */
public class HoaParkingPlaceBean implements Serializable {

    /**
     * All four fields stay null until filled from outside.
     */
    private String CarParkingSpaceInfoId;
    private String SpaceNo;
    private String CarParkingFloor;
    private String CarParkingSpaceFloorPlan;

    public String getCarParkingSpaceInfoId() {
        return CarParkingSpaceInfoId;
    }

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
