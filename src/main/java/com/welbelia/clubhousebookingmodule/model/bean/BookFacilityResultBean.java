/*
 * Carries the booking call's outcome to its caller through read-only getters. Nothing in the class
 * sets the fields, so they hold whatever the parsed answer gave.
 */
package com.welbelia.clubhousebookingmodule.model.bean;

/**
 * Answer of BookFacility. ResultType: 0 failed, 1 booked, 2 the facility cannot be booked at that
 * time, 3 the day's limit for the facility is reached (CanBookQuantity tells how many more can be
 * booked), 4 a session cancelled by the user cannot be booked again, 5 already booked, 6 the
 * facility needs a set number of sessions, 7 another facility is booked at the same time, 8 more
 * than one unused booking within 30 days. ChargeTime is the time by which the booking must be paid.
 */
public class BookFacilityResultBean {

    int ResultType;
    String ChargeTime;
    /**
     * Meaningful with ResultType 3, where it tells how many more sessions may be booked that day.
     */
    long CanBookQuantity;
    String ResultMessage;

    public int getResultType() {
        return ResultType;
    }

    public String getChargeTime() {
        return ChargeTime;
    }

    public long getCanBookQuantity() {
        return CanBookQuantity;
    }

    public String getResultMessage() {
        return ResultMessage;
    }
}
