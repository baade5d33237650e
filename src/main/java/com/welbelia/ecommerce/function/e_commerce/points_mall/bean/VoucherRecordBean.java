/*
 * Records one voucher the user holds. It keeps the relation id that ties the voucher to the user,
 * the time it was obtained, the scene the voucher applies to, its name, logo, spending condition,
 * face value, expiry and points, and the server time sent with it. It is a Serializable holder
 * whose getters and setters each copy one field without checks. Times stay as raw strings, so any
 * date logic must parse them elsewhere.
 */
package com.welbelia.ecommerce.function.e_commerce.points_mall.bean;

import java.io.Serializable;

public class VoucherRecordBean implements Serializable {
    //卡包关系表id
    private long VoucherUserRelationId;
    /**
     * The obtained time is raw text; this class fixes no format for it.
     */
    private String ObtainTime;
    //优惠券id
    private long VoucherId;
    //场景id(如店铺id)
    private String PointId;
    /**
     * 1:店铺
     * 2：品牌
     * 3：物业
     * 4：城市
     */
    private int PointIdType;
    /**
     * 范围名称
     */
    private String RangeName;
    //优惠券名称
    private String VoucherName;
    //优惠券logo
    private String VoucherLogo;
    //消费金额
    private double AmountCondition;
    //优惠券面额
    private double VoucherPrice;
    //到期时间
    private String ExpirationDate;
    //优惠券积分
    private long Point;
    //服务器时间
    private String CurrentServerTime;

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

    /**
     * The field comment names codes 1 to 4, but this and setPointIdType pass any int through
     * unchanged.
     */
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

    /**
     * The face value as a double, where PointsMallVoucherBean stores its price as a String.
     */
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

    /**
     * This and ExpirationDate are both plain strings. Comparing them to tell whether a voucher has
     * expired needs parsing outside this class.
     */
    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    public void setCurrentServerTime(String currentServerTime) {
        CurrentServerTime = currentServerTime;
    }

    /**
     * This is the row id of the voucher-to-user relation, separate from the VoucherId that
     * identifies the voucher itself.
     */
    public long getVoucherUserRelationId() {
        return VoucherUserRelationId;
    }

    public void setVoucherUserRelationId(long voucherUserRelationId) {
        VoucherUserRelationId = voucherUserRelationId;
    }

    public String getObtainTime() {
        return ObtainTime;
    }

    public void setObtainTime(String obtainTime) {
        ObtainTime = obtainTime;
    }
}
