/*
 * Serializable holder with a getter only. Its single int field reads 0 until it is set, so an
 * unset value counts as failure, since only 1 means success.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean;

import java.io.Serializable;

/**
 * Result of a follow-up appointment operation (book, rate), read from the reply's "ResultType": 1 success, any other value failure.
 */
public class FoaResultType implements Serializable {

    private int ResultType;

    public int getResultType() {
        return ResultType;
    }
}
