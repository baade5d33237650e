/*
 * Serializable carrier of one home-page flash-sale product, with plain getters and setters and no
 * logic. Prices are BigDecimal, while times stay as text.
 */
package com.welbelia.ecommerce.function.e_commerce.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * The flash-sale product shown on the shop home (GetHomePageLimitBuyProductV2). NoLimitBuy is
 * true when no time slot has products; StartTime is the slot start and NextOver tells whether the
 * slot ends today (0) or runs on.
 */
public class HomePageLimitBuyProduct implements Serializable {

    /**
     * Primitive, so false unless set.
     */
    private boolean NoLimitBuy;
    /**
     * 0 unless set.
     */
    private long ProductId;
    private String ProductName;
    private String LogoImage;
    /**
     * Null when absent. BigDecimal, so comparing it with the original price uses compareTo, as the
     * product list adapters do.
     */
    private BigDecimal Price;
    private BigDecimal OriginalPrice;
    /**
     * Kept as text; nothing here parses it, so its format is whatever the reply sends.
     */
    private String StartTime;
    /**
     * Also text, kept beside the start time so both can be read against the same clock.
     */
    private String CurrentServerTime;
    /**
     * An int flag, 0 unless set.
     */
    private int NextOver;

    public boolean isNoLimitBuy() {
        return NoLimitBuy;
    }

    public void setNoLimitBuy(boolean noLimitBuy) {
        NoLimitBuy = noLimitBuy;
    }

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

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    public void setCurrentServerTime(String currentServerTime) {
        CurrentServerTime = currentServerTime;
    }

    public int getNextOver() {
        return NextOver;
    }

    public void setNextOver(int nextOver) {
        NextOver = nextOver;
    }
}
