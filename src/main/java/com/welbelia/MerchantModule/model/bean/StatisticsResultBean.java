/*
 * Value holder set once through the constructor and then only read. Because it is Serializable, it
 * can be put into a Bundle or Intent.
 */
package com.welbelia.MerchantModule.model.bean;

import java.io.Serializable;

/**
 * The reply to a visit statistic (DoVisit): its result type and the points it earned.
 */
public class StatisticsResultBean implements Serializable {
    private long ResultType;
    private long Integral;

    public StatisticsResultBean(long resultType, long integral) {
        ResultType = resultType;
        Integral = integral;
    }

    public long getResultType() {
        return ResultType;
    }

    public long getIntegral() {
        return Integral;
    }
}
