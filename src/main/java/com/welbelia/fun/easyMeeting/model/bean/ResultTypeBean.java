/*
 * Getter-only holder that implements BaseBuzObjDataManager.ResultType, so it can be passed
 * wherever that type is expected. The class only reads its two fields.
 */
package com.welbelia.fun.easyMeeting.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;

/**
 * Outcome of an upload, delete or edit: ResultType 1 success, other values failure, with the
 * server's message.
 */
public class ResultTypeBean implements BaseBuzObjDataManager.ResultType {

    private int ResultType;
    private String ResultMessage;

    public int getResultType() {
        return ResultType;
    }

    public String getResultMessage() {
        return ResultMessage;
    }
}
