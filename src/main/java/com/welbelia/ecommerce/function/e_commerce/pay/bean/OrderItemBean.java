/*
 * Deprecated order line item holding a fixed name, price and quantity. The same name is returned
 * for every locale, and getPrice returns the value that was passed in as realTotalPrice.
 */
package com.welbelia.ecommerce.function.e_commerce.pay.bean;

import com.welbelia.pay.bean.PayOrder;

import java.math.BigDecimal;
import java.util.Locale;

@Deprecated
public class OrderItemBean implements PayOrder.OrderItem{

    String OrderName;
    BigDecimal RealTotalPrice;
    long Quantity;

    public OrderItemBean(String orderName, BigDecimal realTotalPrice, long quantity) {
        OrderName = orderName;
        RealTotalPrice = realTotalPrice;
        Quantity = quantity;
    }

    @Override
    public String getName8LanguageMode(Locale locale) {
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
