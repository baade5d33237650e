/*
 * Carries one product row shown under a merchant in the home feed: id, name, small logo and price,
 * each behind a plain getter and setter; instances live in MerchantProduct4Home's product list.
 */
package com.welbelia.ecommerce.function.e_commerce.home.model.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A product shown under its merchant on the shop home feed.
 */
public class Product4Home implements Serializable {

    private long ProductId;
    private String ProductName;
    private String ProductSmallLogo;
    /**
     * BigDecimal keeps the price exact; format it for display directly rather than converting to
     * double, which cannot hold values such as 0.1 exactly.
     */
    private BigDecimal Price;

    public long getProductId() {
        return ProductId;
    }

    public void setProductId(long productId) {
        ProductId = productId;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getProductSmallLogo() {
        return ProductSmallLogo;
    }

    public void setProductSmallLogo(String productSmallLogo) {
        ProductSmallLogo = productSmallLogo;
    }

    public BigDecimal getPrice() {
        return Price;
    }

    public void setPrice(BigDecimal price) {
        Price = price;
    }
}
