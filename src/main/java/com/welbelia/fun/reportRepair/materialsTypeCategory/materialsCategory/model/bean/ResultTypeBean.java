/*
 * Both fields come from the reply through Gson, since nothing in the class sets them. An absent
 * ResultType reads as 0, which is not success.
 */
package com.welbelia.fun.reportRepair.materialsTypeCategory.materialsCategory.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;

/**
 * Outcome of a change of material categories: ResultType 1 success, with the server's message.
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
