/*
 * Adapts an OrderProduct to the SimpleProduct interface that SimpleProductItemCcv displays,
 * passing each getter through to the wrapped order product.
 */
package com.welbelia.ecommerce.function.e_commerce.order.bean;

import com.welbelia.ecommerce.function.e_commerce.util.SimpleProductItemCcv;
import com.welbelia.mainland.e_commerce.publibs.bean.OrderProduct;

import java.math.BigDecimal;

public class OrderProduct4Client implements SimpleProductItemCcv.SimpleProduct {
    private final OrderProduct mOrderProduct;

    public OrderProduct4Client(OrderProduct orderProduct) {
        // Keeps a reference, not a copy, so each getter reads the order product's current values.
        mOrderProduct = orderProduct;
    }

    @Override
    public String getProductName() {
        return mOrderProduct.getProductName();
    }

    @Override
    public String getProductAttribute() {
        return mOrderProduct.getProductAttribute();
    }

    /**
     * Despite its name, this returns the price as the wrapped BigDecimal, with no formatting.
     */
    @Override
    public BigDecimal getProductPriceString() {
        return mOrderProduct.getProductPrice();
    }

    @Override
    public long getProductCount() {
        return mOrderProduct.getProductCount();
    }

    @Override
    public String getProductLogo() {
        return mOrderProduct.getProductLogo();
    }
}
