/*
 * Wraps a single numeric result type, which the constructor sets once and getResultType reads;
 * there is no setter.
 */
package com.welbelia.MerchantModule.bean;

import java.io.Serializable;

/**
 * The result type a merchant-server call answers with (e.g. DoVisitReturnData).
 */
public class ServerResultTypeBean implements Serializable {
    private long ResultType;

    public ServerResultTypeBean(long resultType) {
        ResultType = resultType;
    }

    public long getResultType() {
        return ResultType;
    }
}
