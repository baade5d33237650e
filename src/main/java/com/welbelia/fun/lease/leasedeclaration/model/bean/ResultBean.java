/*
 * Plain bean with getters and setters for both fields; it holds no success check, so callers
 * compare ResultType with 1.
 */
package com.welbelia.fun.lease.leasedeclaration.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;

/**
 * Outcome of an upload, edit or delete, parsed by Gson from the server's ResultType and
 * ResultMessage. The presenters treat ResultType 1 as success and every other value as failure.
 */
public class ResultBean implements BaseBuzObjDataManager.ResultType {

    /**
     * result type of this operate; = 1 represent success
     */
    private int ResultType;
    /**
     * result message of this operate
     */
    private String ResultMessage;


    /**
     * Stays 0 when the value is absent, which counts as failure.
     */
    public int getResultType() {
        return ResultType;
    }

    /**
     * Null when no message was filled in.
     */
    public String getResultMessage() {
        return ResultMessage;
    }


    /**
     * Lets a result be built locally, e.g. ResultType 1 to mark success.
     */
    public void setResultType(int resultType) {
        ResultType = resultType;
    }

    public void setResultMessage(String resultMessage) {
        ResultMessage = resultMessage;
    }
}
