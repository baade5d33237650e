/*
 * Wraps a cancel answer's single ResultType, which nothing in the class sets.
 */
package com.welbelia.clubhousebookingmodule.model.bean;

/**
 * Answer of CancelBooking. ResultType: 0 failed, 1 cancelled, 2 cannot be cancelled.
 */
public class CancelBookingResultBean {

    int ResultType;

    public int getResultType() {
        return ResultType;
    }
}
