/*
 * Holds one order line's name, total price and quantity exactly as passed to the constructor and
 * returns them through the PayOrder.OrderItem getters.
 */
package com.welbelia.pay.bean;

import java.math.BigDecimal;
import java.util.Locale;

/** the bean Object of the Item for PayOrder ,
 *
 * bean类
 * */
public class OrderItemBean implements PayOrder.OrderItem {
    String OrderName;
    BigDecimal RealTotalPrice;
    long Quantity;

    public OrderItemBean(String orderName, BigDecimal realTotalPrice, long quantity) {
        OrderName = orderName;
        RealTotalPrice = realTotalPrice;
        Quantity = quantity;
    }

    /**
     * Ignores the locale, so every language mode gets the same stored name.
     */
    @Override
    public String getName8LanguageMode(Locale languageMode) {
        return OrderName;
    }

    @Override
    public BigDecimal getPrice() {
        return RealTotalPrice;
    }

    @Override
    public long getQuantity() {
        return Quantity;
    }
}
