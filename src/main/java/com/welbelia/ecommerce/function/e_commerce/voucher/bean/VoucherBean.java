/*
 * Holds one voucher record as a serializable bean that can sit in a product list. It is plain
 * getters and setters over its fields. The one constructor sets only the face value, so every
 * other field keeps its Java default (0, false or null) until a setter fills it.
 */
package com.welbelia.ecommerce.function.e_commerce.voucher.bean;

import com.welbelia.ecommerce.function.e_commerce.bean.ECProductListItem;

import java.io.Serializable;

/**
 * 优惠券
 */
public class VoucherBean implements Serializable,ECProductListItem{

    /**
     * Kept apart from VoucherId below, with its own accessor pair, so setting one never changes
     * the other.
     */
    private long VoucherUserRelationId;
    private boolean IsUsed;
    /**
     * Time values here, in ExpirationDate and in CurrentServerTime are kept as raw strings.
     * Nothing in this class parses or compares them, so any date logic must happen in the caller.
     */
    private String ObtainTime;

    private long VoucherId;//优惠券Id
    private String PointId;//平台商家Piont
    private int UseWay;
    private int PointIdType;
    private String RangeName;//适用范围
    private String VoucherName;//优惠券名称
    private String VoucherLogo;//优惠券logo
    /**
     * Both money fields are doubles, so values such as 0.1 are not stored exactly. Compare them
     * with care rather than with ==.
     */
    private double AmountCondition;//金额条件
    private double VoucherPrice;//面值
    private String ExpirationDate;//过期时间
    private long Point;
    private String CurrentServerTime;

    public int getUseWay() {
        return UseWay;
    }

    public void setUseWay(int useWay) {
        UseWay = useWay;
    }

    /**
     * The getter is named isUsed while the setter is setIsUsed. Keep both names in step when
     * renaming, because callers may use either one.
     */
    public boolean isUsed() {
        return IsUsed;
    }

    public void setIsUsed(boolean isUsed) {
        IsUsed = isUsed;
    }

    public String getObtainTime() {
        return ObtainTime;
    }

    public void setObtainTime(String obtainTime) {
        ObtainTime = obtainTime;
    }

    public long getVoucherId() {
        return VoucherId;
    }

    public void setVoucherId(long voucherId) {
        VoucherId = voucherId;
    }

    public String getPointId() {
        return PointId;
    }

    public void setPointId(String pointId) {
        PointId = pointId;
    }

    public int getPointIdType() {
        return PointIdType;
    }

    public void setPointIdType(int pointIdType) {
        PointIdType = pointIdType;
    }

    public String getRangeName() {
        return RangeName;
    }

    public void setRangeName(String rangeName) {
        RangeName = rangeName;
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

    public void setVoucherPrice(double voucherPrice) {
        VoucherPrice = voucherPrice;
    }

    public String getExpirationDate() {
        return ExpirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        ExpirationDate = expirationDate;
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

    public long getVoucherUserRelationId() {
        return VoucherUserRelationId;
    }

    public void setVoucherUserRelationId(long voucherUserRelationId) {
        VoucherUserRelationId = voucherUserRelationId;
    }

    /**
     * This is the only constructor, so no no-argument constructor exists and code creating a
     * voucher must supply a price. For example, new VoucherBean(5.0) leaves VoucherId 0, IsUsed
     * false and every string null.
     */
    public VoucherBean(double voucherPrice) {
        VoucherPrice = voucherPrice;
    }

}
