/*
 * Holds the server's reply after an order is created: the creation time, the amount to pay, trade
 * details and the server's current time. CurrentLocalTime records the device clock when the
 * instance is constructed. getLocalCreateTime uses the difference between the two clocks to move
 * the server creation time onto local time, and caches the result.
 */
package com.welbelia.ecommerce.function.e_commerce.bean;

import java.io.Serializable;
import java.math.BigDecimal;

import org.joda.time.DateTime;

@SuppressWarnings("DeprecatedIsStillUsed")
public class OrderCreateSuccBean implements Serializable {

    private String CreateTime;
    private BigDecimal ActualPayment;
    private String TradingDesc;
    private String TradingNumCode;
    private int IsLimitPayWay;
    private String CurrentServiceTime;

    private String mLocalTradeCreateTime;

    /**
     * Joda's DateTime.toString gives an ISO text, which getLocalCreateTime parses back.
     */
    private String CurrentLocalTime = new DateTime().toString();

    public String getCreateIime() {
        return CreateTime;
    }

    public BigDecimal getActualPayment() {
        return ActualPayment;
    }

    public String getTradingDesc() {
        return TradingDesc;
    }

    public String getTradingNumCode() {
        return TradingNumCode;
    }

    public int getIsLimitPayWay() {
        return IsLimitPayWay;
    }

    @Deprecated
    public String getLocalCreateTime() {
        // Computed once and reused afterwards, so later changes to the time fields have no effect.
        // All three time strings must be parseable by Joda's DateTime.
        if (mLocalTradeCreateTime == null) {
            // Offset between local capture time and server time, in milliseconds.
            final long lBettwen = new DateTime(CurrentLocalTime).getMillis() - new DateTime(CurrentServiceTime).getMillis();
            // With the server clock at 10:00:00, the local clock at 10:00:05 and CreateTime at
            // 09:59:50, the offset is +5000 ms, so the result is 09:59:55 in local time.
            final long lLocalCreateMillis = new DateTime(CreateTime).getMillis() + lBettwen;
            mLocalTradeCreateTime = new DateTime(lLocalCreateMillis).toString();
        }
        return mLocalTradeCreateTime;
    }
}
