/*
 * Read-only holder of a booking operation's outcome that is passed to the operations view on
 * success.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;

/**
 * Result of a booking operation: the code in "ResultType" (1 success) and the server's message
 * in "ResultMessage", which may be empty or "N/A".
 */
public class ResultTypeBean implements BaseBuzObjDataManager.ResultType {

    /**
     * Stays 0 when it is never set, and 0 is not the success code 1.
     */
    private int ResultType;
    private String ResultMessage;

    public int getResultType() {
        return ResultType;
    }

    /**
     * Compare this with the empty string and "N/A" before showing it.
     */
    public String getResultMessage() {
        return ResultMessage;
    }
}
