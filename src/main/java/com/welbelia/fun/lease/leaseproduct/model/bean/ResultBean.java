/*
 * Target type for Gson when the server reports the outcome of an operation. It holds a record id,
 * a message and a numeric result type. It implements BaseBuzObjDataManager.ResultType, so the
 * generic data manager can return it from its operations.
 */
package com.welbelia.fun.lease.leaseproduct.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;

public class ResultBean implements BaseBuzObjDataManager.ResultType {

    /**
     * ReservationRecordId : string
     * ResultMessage : string
     * ResultType : 0
     */

    private String ReservationRecordId;
    private String ResultMessage;
    /**
     * Stays 0 when the key is missing from the JSON; the meaning of each value is not defined
     * here.
     */
    private int ResultType;

    public String getReservationRecordId() {
        return ReservationRecordId;
    }

    public void setReservationRecordId(String ReservationRecordId) {
        this.ReservationRecordId = ReservationRecordId;
    }

    public void setResultMessage(String ResultMessage) {
        this.ResultMessage = ResultMessage;
    }

    public void setResultType(int ResultType) {
        this.ResultType = ResultType;
    }
    public int getResultType() {
        return ResultType;
    }

    public String getResultMessage() {
        return ResultMessage;
    }
}
