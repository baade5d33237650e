/*
 * Carries the full description of one voucher: where it applies through a scene id and type, its
 * name and image, its face value and spending condition, its expiry, point cost, usage time, claim
 * rules, stock, claimed count, instructions and whether the user already has it. It is a
 * Serializable data holder. Every accessor reads or writes exactly one field with no validation,
 * so the value ranges given in the field comments are documentation only.
 */
package com.welbelia.ecommerce.function.e_commerce.points_mall.bean;

import java.io.Serializable;

public class VoucherDetailBean implements Serializable {
    /**
     * The two codes for UseWay. No code in this class compares them with UseWay or rejects other
     * values.
     */
    public static final int ONLINE = 1;
    public static final int OFFLINE = 2;
    //优惠券id
    private long VoucherId;
    //场景id
    private String PointId;
    /**
     * 场景id:1 店铺;2 品牌3 物业;4 城市
     */
    private int PointIdType;
    /**
     * 优惠劵名称
     */
    private String VoucherName;
    private String DetailImage;
    /**
     * It is meant to hold ONLINE or OFFLINE, but setUseWay stores any int unchanged.
     */
    private int UseWay;
    //消费金额
    private double AmountCondition;
    /**
     * A double here, while PointsMallVoucherBean keeps the price as a String.
     */
    private double VoucherPrice;
    private String ExpirationDate;
    /**
     * Stored separately from ExpirationDate, and this class never derives one from the other.
     */
    private int ExpirationDay;
    /**
     * The point count as a long, the same type used in the other two beans.
     */
    private long Point;
    /**
     * 范围名称
     */
    private String RangeName;
    /**
     * 使用时间
     */
    private String UseTime;
    /**
     * 领取条件限制 1:店内消费笔数2：店内消费次数
     */
    private int QuantityCondition;
    /**
     * 已被领取张数
     */
    private int BeenQuantity;
    /**
     * 领取活动方式
     * 1:无条件 2：满足条件
     */
    private int GrantWay;
    /**
     * 库存
     */
    private long VoucherStock;

    /**
     * 优惠券说明
     */
    private String Instructions;
    /**
     * 是否已领取
     */
    private boolean IsUsed;

    /**
     * 优惠券卡包关系表编号
     */
    private String VoucherUserRelationNo;

    /**
     * Stock is a long while BeenQuantity is an int. The class does not check the claimed count
     * against stock.
     */
    public long getVoucherStock() {
        return VoucherStock;
    }

    public void setVoucherStock(long voucherStock) {
        VoucherStock = voucherStock;
    }

    public String getUseTime() {
        return UseTime;
    }

    public void setUseTime(String useTime) {
        UseTime = useTime;
    }

    public int getUseWay() {
        return UseWay;
    }

    public void setUseWay(int useWay) {
        UseWay = useWay;
    }

    public String getInstructions() {
        return Instructions;
    }

    public void setInstructions(String instructions) {
        Instructions = instructions;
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

    /**
     * This returns the raw code; the field comment lists 1 to 4, and setPointIdType accepts any
     * int.
     */
    public int getPointIdType() {
        return PointIdType;
    }

    public void setPointIdType(int pointIdType) {
        PointIdType = pointIdType;
    }

    public String getVoucherName() {
        return VoucherName;
    }

    public void setVoucherName(String voucherName) {
        VoucherName = voucherName;
    }

    public String getDetailImage() {
        return DetailImage;
    }

    public void setDetailImage(String detailImage) {
        DetailImage = detailImage;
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

    public int getExpirationDay() {
        return ExpirationDay;
    }

    public void setExpirationDay(int expirationDay) {
        ExpirationDay = expirationDay;
    }

    public long getPoint() {
        return Point;
    }

    public void setPoint(long point) {
        Point = point;
    }

    public String getRangeName() {
        return RangeName;
    }

    public void setRangeName(String rangeName) {
        RangeName = rangeName;
    }

    public int getQuantityCondition() {
        return QuantityCondition;
    }

    public void setQuantityCondition(int quantityCondition) {
        QuantityCondition = quantityCondition;
    }

    public int getBeenQuantity() {
        return BeenQuantity;
    }

    public void setBeenQuantity(int beenQuantity) {
        BeenQuantity = beenQuantity;
    }

    public int getGrantWay() {
        return GrantWay;
    }

    public void setGrantWay(int grantWay) {
        GrantWay = grantWay;
    }

    /**
     * This returns IsUsed, and setIsUsed writes it. Tools that pair accessors by name link isUsed
     * with setUsed instead, so they do not see these two as one property.
     */
    public boolean isUsed() {
        return IsUsed;
    }

    public void setIsUsed(boolean isUsed) {
        IsUsed = isUsed;
    }

    /**
     * A String number here, whereas VoucherRecordBean keeps the relation as a long
     * VoucherUserRelationId. No conversion between the two happens in these beans.
     */
    public String getVoucherUserRelationNo() {
        return VoucherUserRelationNo;
    }

    public void setVoucherUserRelationNo(String voucherUserRelationNo) {
        VoucherUserRelationNo = voucherUserRelationNo;
    }
}
