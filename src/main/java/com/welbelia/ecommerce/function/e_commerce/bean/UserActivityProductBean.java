/*
 * Carries one product of the user activity page: id, name, logo image, current and original price,
 * and the server time sent with it, each behind a plain getter and setter. Being Serializable, a
 * whole bean can be put into a Bundle or Intent extra.
 */
package com.welbelia.ecommerce.function.e_commerce.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One product of the user activity page.
 */
public class UserActivityProductBean implements Serializable {

    private long ProductId;
    private String ProductName;
    private String LogoImage;
    /**
     * Prices are BigDecimal so amounts stay exact; compare Price with OriginalPrice through
     * compareTo, since equals also compares scale and treats 1.0 and 1.00 as different.
     */
    private BigDecimal Price;
    private BigDecimal OriginalPrice;
    /**
     * Kept as the raw string the server sent; nothing here parses it.
     */
    private String CurrentServerTime;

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

    public String getLogoImage() {
        return LogoImage;
    }

    public void setLogoImage(String logoImage) {
        LogoImage = logoImage;
    }

    public BigDecimal getPrice() {
        return Price;
    }

    public void setPrice(BigDecimal price) {
        Price = price;
    }

    public BigDecimal getOriginalPrice() {
        return OriginalPrice;
    }

    public void setOriginalPrice(BigDecimal originalPrice) {
        OriginalPrice = originalPrice;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    public void setCurrentServerTime(String currentServerTime) {
        CurrentServerTime = currentServerTime;
    }
}
