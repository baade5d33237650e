/*
 * Holds an integer type code and exposes it read-only to meet the data manager's ResultType
 * contract.
 */
package com.welbelia.fun.estate.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;

public class ResultTypeBean implements BaseBuzObjDataManager.ResultType {
    private int type;

    public int getType() {
        return type;
    }
}
