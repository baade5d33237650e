/*
 * Holds the server's reply to a matter submission as two read-only values. Nothing in this class
 * sets the fields, so they are filled from outside, by their names.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean;

import java.io.Serializable;

/**
 * Result of submitting a matter: "ResultType" 1 success, and the id of the defect form
 * ("MalfunctionId") the matter was added to.
 */
public class FulSubmitResultType implements Serializable {

    /**
     * Defaults to 0, the int default, when never set, so an unset reply does not read as success.
     */
    private int ResultType;
    private String MalfunctionId;

    public int getResultType() {
        return ResultType;
    }

    public String getMalfunctionId() {
        return MalfunctionId;
    }
}
