/*
 * Carries the type and message of a work log operation's reply. Gson fills it from the reply, and
 * the two-argument constructor builds one locally.
 */
package com.welbelia.fun.reportRepair.workLog.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;

/**
 * Outcome of a change of work logs: ResultType 1 success, with the server's message.
 */
public class ResultBean implements BaseBuzObjDataManager.ResultType {

    /**
     * These names are the JSON keys Gson matches, so they keep their capitals.
     */
    private int ResultType;
    private String ResultMessage;

    /**
     * Gson creates the object through this no-argument constructor.
     */
    public ResultBean() {
    }

    public ResultBean(int resultType, String resultMessage) {
        ResultType = resultType;
        ResultMessage = resultMessage;
    }

    public int getResultType() {
        return ResultType;
    }

    public String getResultMessage() {
        return ResultMessage;
    }
}
