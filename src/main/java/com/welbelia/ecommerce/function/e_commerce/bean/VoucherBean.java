/*
 * Serializable record of one voucher, holding its ids, name and logo, amount threshold and face
 * value, points requirement, shop name, and several times kept as plain strings. Each getter
 * returns its field and each setter overwrites it, with no checks and no conversion. Any parsing
 * of the time strings or validation of the amounts must happen in the code that fills or reads the
 * bean.
 */
package com.welbelia.ecommerce.function.e_commerce.bean;

import java.io.Serializable;

public class VoucherBean implements Serializable {
    /**
     * Kept as an unparsed string, and nothing in this class compares it with ExpirationDate or the
     * other time fields.
     */
    private String CurrentServerTime;

    // 优惠券ID
    private long VoucherId;

    // 优惠券所属的地产集团或商户id
    private long PointId;

    // 优惠券适用范围
    private int UseRange;

    // 优惠券名称
    private String VoucherName;

    // 优惠券logo
    private String VoucherLogo;

    // 金额使用条件
    private double AmountCondition;

    // 优惠券金额
    private double VoucherPrice;

    /**
     * Expiry is stored as text with no format enforced here, so any comparison against
     * CurrentServerTime has to be done by the caller.
     */
    private String ExpirationDate;

    // 积分使用条件
    private long Integral;

    // 商户名称
    private String ShopName;

    /**
     * Voucher number is held as a String rather than a number, so whatever text is set is returned
     * unchanged.
     */
    private String VoucherNo;
    /**
     * ObtainTime and UseTime are unparsed strings like the other times, and a null set here is
     * returned as null.
     */
    private String ObtainTime;
    private String UseTime;

    /**
     * Separate from VoucherId, and it stays 0 as a Java long default until its setter is called.
     */
    private long VoucherUserRelationId;


    public long getVoucherId() {
        return VoucherId;
    }

    public void setVoucherId(long voucherId) {
        VoucherId = voucherId;
    }

    public long getPointId() {
        return PointId;
    }

    public void setPointId(long pointId) {
        PointId = pointId;
    }

    public int getUseRange() {
        return UseRange;
    }

    public void setUseRange(int useRange) {
        UseRange = useRange;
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

    public double getAmountCondition() {
        return AmountCondition;
    }

    public void setAmountCondition(double amountCondition) {
        AmountCondition = amountCondition;
    }

    public double getVoucherPrice() {
        return VoucherPrice;
    }

    /**
     * The setter copies any double as given, so nothing here ties VoucherPrice to AmountCondition
     * or requires it to be non-negative.
     */
    public void setVoucherPrice(double voucherPrice) {
        VoucherPrice = voucherPrice;
    }

    public String getExpirationDate() {
        return ExpirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        ExpirationDate = expirationDate;
    }

    public long getIntegral() {
        return Integral;
    }

    public void setIntegral(long integral) {
        Integral = integral;
    }

    public String getShopName() {
        return ShopName;
    }

    public void setShopName(String shopName) {
        ShopName = shopName;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    public void setCurrentServerTime(String currentServerTime) {
        CurrentServerTime = currentServerTime;
    }

    public String getVoucherNo() {
        return VoucherNo;
    }

    public void setVoucherNo(String voucherNo) {
        VoucherNo = voucherNo;
    }

    public String getObtainTime() {
        return ObtainTime;
    }

    public void setObtainTime(String obtainTime) {
        ObtainTime = obtainTime;
    }

    public String getUseTime() {
        return UseTime;
    }

    public void setUseTime(String useTime) {
        UseTime = useTime;
    }

    public long getVoucherUserRelationId() {
        return VoucherUserRelationId;
    }

    public void setVoucherUserRelationId(long voucherUserRelationId) {
        VoucherUserRelationId = voucherUserRelationId;
    }
}
