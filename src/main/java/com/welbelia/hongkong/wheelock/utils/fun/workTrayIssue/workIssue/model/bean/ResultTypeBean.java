/*
 * Minimal result of a work issue operation: one int code exposed through a getter, with no setter.
 */
package com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;

/**
 * Holds only the result type code. It reads 0 until filled in.
 */
public class ResultTypeBean implements BaseBuzObjDataManager.ResultType {

    private int type;

    public int getType() {
        return type;
    }
}
