/*
 * Holds one flash-sale product: its id, name, original and sale price, logo image, sold count,
 * sold percentage, remaining-stock text, reminder count and whether the user asked to be reminded.
 * Every field has a plain getter and setter. The constructor sets everything except the reminder
 * flag, which stays false until setRemindMe is called. Prices and the sold percentage are float.
 */
package com.welbelia.ecommerce.function.e_commerce.bean;

import java.io.Serializable;

public class PanicBuyBean implements Serializable {

    private long ProductId;
    private String ProductName;
    private float OriginalPrice;
    private float Price;
    private String LogoImage;
    private int SoldNum;
    private float SoldPercent;
    /**
     * A text value as given, stored separately from SoldNum and SoldPercent.
     */
    private String SoldOutInfo;       // 剩余多少
    private int RemindNum;
    /**
     * Not set by the constructor, so it defaults to false.
     */
    private boolean IsRemindMe;

    /**
     * soldPercent is taken as an int and widened to the float field, while setSoldPercent accepts
     * a float. For example, 45 is stored as 45.0.
     */
    public PanicBuyBean(long productId, String productName, float originalPrice, float price, String logoImage,
                        int soldNum, int soldPercent, String soldOutInfo, int remindNum) {
        ProductId = productId;
        ProductName = productName;
        OriginalPrice = originalPrice;
        Price = price;
        LogoImage = logoImage;
        SoldNum = soldNum;
        SoldPercent = soldPercent;
        SoldOutInfo = soldOutInfo;
        RemindNum = remindNum;
    }

    public long getProductId() {
        return ProductId;
    }

    public String getProductName() {
        return ProductName;
    }

    public float getOriginalPrice() {
        return OriginalPrice;
    }

    public float getPrice() {
        return Price;
    }

    public String getLogoImage() {
        return LogoImage;
    }

    public int getSoldNum() {
        return SoldNum;
    }

    public float getSoldPercent() {
        return SoldPercent;
    }

    public String getSoldOutInfo() {
        return SoldOutInfo;
    }

    public int getRemindNum() {
        return RemindNum;
    }

    public boolean isRemindMe() {
        return IsRemindMe;
    }

    public void setProductId(long productId) {
        ProductId = productId;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public void setOriginalPrice(float originalPrice) {
        OriginalPrice = originalPrice;
    }

    public void setPrice(float price) {
        Price = price;
    }

    public void setLogoImage(String logoImage) {
        LogoImage = logoImage;
    }

    public void setSoldNum(int soldNum) {
        SoldNum = soldNum;
    }

    public void setSoldPercent(float soldPercent) {
        SoldPercent = soldPercent;
    }

    public void setSoldOutInfo(String soldOutInfo) {
        SoldOutInfo = soldOutInfo;
    }

    public void setRemindNum(int remindNum) {
        RemindNum = remindNum;
    }

    public void setRemindMe(boolean remindMe) {
        IsRemindMe = remindMe;
    }
}
