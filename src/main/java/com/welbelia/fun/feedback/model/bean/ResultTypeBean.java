/*
 * Gson-filled outcome of a submit, read by the generic manager through its ResultType interface.
 */
package com.welbelia.fun.feedback.model.bean;

import com.welbelia.fun.feedback.model.BaseBuzObjDataManager;

/**
 * Outcome of a submit (SubmitEnquiry, SendMalfunction): ResultType 1 success, 0 failure, with the
 * message the server gives.
 */
public class ResultTypeBean implements BaseBuzObjDataManager.ResultType {

    /**
     * The field names match the JSON keys, because Gson maps them by name.
     */
    private long ResultType;
    private String ResultMessage;

    public long getResultType() {
        return ResultType;
    }

    public String getResultMessage() {
        return ResultMessage;
    }
}
