/*
 * Gson fills ResultType and ResultMessage from the reply. A reply without ResultType leaves the
 * int at 0, which isSucc reads as failure, like any value other than 1.
 */
package com.welbelia.fun.inboxMsg.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;

/**
 * Result of the inbox operations (delete, mark read), parsed with Gson by field name: ResultType
 * 1 is success, otherwise ResultMessage says why.
 */
public class ResultBean implements BaseBuzObjDataManager.ResultType {

    public static final int RESULT_TYPE_SUCC = 1;

    private int ResultType;
    private String ResultMessage;

    public int getResultType() {
        return ResultType;
    }

    public String getResultMessage() {
        return ResultMessage;
    }

    public boolean isSucc() {
        return ResultType == RESULT_TYPE_SUCC;
    }
}
