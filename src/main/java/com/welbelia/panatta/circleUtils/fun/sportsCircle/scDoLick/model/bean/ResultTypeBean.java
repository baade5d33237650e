/*
 * Carries one int result code behind BaseBuzObjDataManager.ResultType. The private field has no
 * setter, so only reflective filling can move it from 0.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scDoLick.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;

/**
 * Result of an upload or delete, read from the reply's "ResultType" where the reply has one. It
 * reads 0 until filled in.
 */
public class ResultTypeBean implements BaseBuzObjDataManager.ResultType {

    private int ResultType;

    public ResultTypeBean() {
    }

    public int getResultType() {
        return ResultType;
    }
}
