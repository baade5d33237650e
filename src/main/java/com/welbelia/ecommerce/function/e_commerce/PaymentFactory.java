/*
 * Contract for starting a payment. An implementation returns a non-null PaymentCallback whose
 * go2pay takes the user, serial number, pay-way code, amount and flags, and reports the outcome
 * through PaymentLisener's success or fail.
 */
package com.welbelia.ecommerce.function.e_commerce;

import android.support.annotation.NonNull;

import com.welbelia.mainland.publibs.personalcenter.User;

import java.math.BigDecimal;

/**
 * 支付接口调用的创建
 */
public interface PaymentFactory {


    /**
     * 多渠道渲染标识
     */
    int NOT_LIMIT_PAY_WAY = 0;
    /**
     * 多渠道渲染标识
     */
    int LIMIT_PAY_WAY = 1;

    @NonNull
    PaymentCallback createPaymentCallback();

    interface PaymentCallback {
        void go2pay(User user, String serialNo, int payway, BigDecimal totalPayment, int moduleId, PaymentLisener payLisener, boolean isYingBianPayment, boolean isCardPay, String remarkInfo);
    }

    interface PaymentLisener {
        void success();

        void fail();
    }
}
