/*
 * Result of a sample write, read only through getType and isSucc.
 */
package com.welbelia.fun.l_register_activity.sample.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;

/**
 * The answer of an upload, modify or delete call: its result type (1 done, other values failed).
 */
public class ResultTypeBean implements BaseBuzObjDataManager.ResultType {

    public static final int TYPE_SUCC = 1;

    /**
     * Nothing shown sets it, so an unfilled bean keeps 0 and isSucc returns false.
     */
    int Type;

    public int getType() {
        return Type;
    }

    public boolean isSucc() {
        return Type == TYPE_SUCC;
    }
}
