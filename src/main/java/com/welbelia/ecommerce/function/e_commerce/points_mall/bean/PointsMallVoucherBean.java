/*
 * Holds one voucher offered in the points mall as plain fields, each with a getter and setter that
 * do no checking. PointsMallGVA reads the name, logo and points, and PointsMallGVAV2 also reads
 * the price and expiry. It implements Serializable, so instances can go through Java
 * serialization.
 */
package com.welbelia.ecommerce.function.e_commerce.points_mall.bean;

import java.io.Serializable;

/**
 * Marked deprecated, yet both adapters in this package still bind their rows from it.
 */
@Deprecated
public class PointsMallVoucherBean implements Serializable {
    //优惠券id
    private long VoucherId;
    //优惠券名称
    private String VoucherName;
    //logo
    private String VoucherLogo;
    /**
     * An int code. VoucherDetailBean names 1 as ONLINE and 2 as OFFLINE for its own field of this
     * name, but nothing here enforces those values.
     */
    private int UseWay;
    //积分数量
    private long Point;
    /**
     * Kept as text, unlike the double in the other two beans. PointsMallGVAV2 passes it to new
     * BigDecimal, so it must hold a decimal number string.
     */
    private String VoucherPrice;
    private String CurrentServerTime;

    public String getVoucherPrice() {
        return VoucherPrice;
    }

    public void setVoucherPrice(String voucherPrice) {
        VoucherPrice = voucherPrice;
    }

    /**
     * Returns the field declared below. PointsMallGVAV2 parses it with Joda-Time to show the
     * deadline.
     */
    public String getExpirationDate() {
        return ExpirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        ExpirationDate = expirationDate;
    }

    /**
     * 截止日期
     */
    private String ExpirationDate;

    public long getVoucherId() {
        return VoucherId;
    }

    public void setVoucherId(long voucherId) {
        VoucherId = voucherId;
    }

    public String getVoucherName() {
        return VoucherName;
    }

    public void setVoucherName(String voucherName) {
        VoucherName = voucherName;
    }

    public String getVoucherLogo() {
        return VoucherLogo;
    }

    public void setVoucherLogo(String voucherLogo) {
        VoucherLogo = voucherLogo;
    }

    public long getPoint() {
        return Point;
    }

    public void setPoint(long point) {
        Point = point;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    public void setCurrentServerTime(String currentServerTime) {
        CurrentServerTime = currentServerTime;
    }

    public int getUseWay() {
        return UseWay;
    }

    public void setUseWay(int useWay) {
        UseWay = useWay;
    }
}
