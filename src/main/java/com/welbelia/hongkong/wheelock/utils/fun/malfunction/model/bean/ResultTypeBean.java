/*
 * Implements BaseBuzObjDataManager.ResultType, so a data manager can hand back a bare code as this
 * object.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;

/**
 * Holds only the result type code. It reads 0 until filled in.
 */
public class ResultTypeBean implements BaseBuzObjDataManager.ResultType {

    /**
     * In the code shown, type is set only by the int constructor; there is no setter.
     */
    private int type;

    public ResultTypeBean() {
    }

    /**
     * For replies that carry only a plain result code instead of a JSON object.
     */
    public ResultTypeBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
