/*
 * Carries one shop operation's outcome as a number and a message, and serves as a
 * BaseBuzObjDataManager.ResultType through getResultType.
 */
package com.welbelia.fun.cbMerchant.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;

/**
 * Result of an upload, edit or delete of a shop, read from the reply's "ResultType" and
 * "ResultMessage". ResultType 1 is success.
 */
public class ResultBean implements BaseBuzObjDataManager.ResultType {

    /**
     * Private with no setters, so only deserialisation fills it; it stays 0 when the key is
     * missing.
     */
    private int ResultType;
    private String ResultMessage;

    public ResultBean() {
    }

    public int getResultType() {
        return ResultType;
    }

    public String getResultMessage() {
        return ResultMessage;
    }
}
