/*
 * Declares the pair of callbacks through which a payment flow hands its final outcome back to the
 * page that started it.
 */
package com.welbelia.ecommerce.function.e_commerce.pay;

/**
 * 支付结果回调: PayFragment calls paySuccListener once the order is paid (or accepted for cash on
 * delivery) and payFailListener when the payment failed or was given up.
 */
public interface PayListener {

    void paySuccListener();

    void payFailListener();
}
