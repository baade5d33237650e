/*
 * Holds the single integer that a defect-form reply reports and exposes it through the
 * BaseBuzObjDataManager.ResultType interface.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;

/**
 * Result of a defect-form operation, read from the reply's "ResultType". It reads 0 until filled
 * in.
 */
public class ResultTypeBean implements BaseBuzObjDataManager.ResultType {

    /**
     * Nothing in this class assigns it, so only reflective parsing matched to the key ResultType
     * fills it.
     */
    private int ResultType;

    public int getResultType() {
        return ResultType;
    }
}
