/*
 * Holds one reply value, with a getter and no setters.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean;

import java.io.Serializable;

/**
 * Result of a handover appointment operation (book, rate), read from the reply's "ResultType": 1 success, any other value failure.
 */
public class HandoverAppointmentResultType implements Serializable {

    /**
     * Defaults to 0 when never set, which reads as failure.
     */
    private int ResultType;

    public int getResultType() {
        return ResultType;
    }
}
