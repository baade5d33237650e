/*
 * Serializable holder of a single result code, which it exposes through one getter.
 */
package com.welbelia.hkUtils.pc_hk.model.bean;

import java.io.Serializable;

/**
 * Result data that only tells how a request ended, e.g. LostLoginPassword: 1 success, 2 no such
 * account, 3 no e-mail on the account. Parsed with Gson by field name.
 */
public class ResultDataBean implements Serializable {

    /**
     * Gson fills this by matching the key ResultType exactly. If the key is absent, the value
     * stays 0.
     */
    long ResultType;

    public ResultDataBean(long resultType) {
        ResultType = resultType;
    }

    public long getResultType() {
        return ResultType;
    }
}
