/*
 * Gson target for the user requests: the fields are filled by their exact JSON names, and any name
 * absent from the reply leaves the String fields null and ResultType 0.
 */
package com.welbelia.basic.fun.login.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;

import java.io.Serializable;

/**
 * Result of the user requests, parsed with Gson by field name. GetUserLoginInfo answers with the
 * user's id and the Salt that UserLogin's password hash is built with (MD5 of
 * "salt:account:password"); EditUser answers with ResultType and ResultMessage.
 */
public class ResultBean implements BaseBuzObjDataManager.ResultType, Serializable {

    private String UserId;
    private String Salt;
    /**
     * Read through the ResultType interface of BaseBuzObjDataManager.
     */
    private int ResultType;
    private String ResultMessage;

    public String getUserId() {
        return UserId;
    }

    public String getSalt() {
        return Salt;
    }

    public int getResultType() {
        return ResultType;
    }

    public String getResultMessage() {
        return ResultMessage;
    }
}
