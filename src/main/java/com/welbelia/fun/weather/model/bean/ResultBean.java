/*
 * Plain result bean that exposes the reply's type code and message through the ResultType
 * interface.
 */
package com.welbelia.fun.weather.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;

/**
 * Result of an upload or edit of a weather record, read from the reply's "ResultType" and
 * "ResultMessage". ResultType 1 is success.
 */
public class ResultBean implements BaseBuzObjDataManager.ResultType {

    /**
     * The field names are capitalised to match the reply keys; there are no setters, so nothing in
     * this class changes them after construction.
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
