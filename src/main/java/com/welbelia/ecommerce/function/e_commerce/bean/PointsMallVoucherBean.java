/*
 * Carries one voucher record as a serializable bean: ids, name and image strings, two double
 * amounts, date strings and two long counts. Each field has a plain getter and setter that store
 * and return the value unchanged.
 */
package com.welbelia.ecommerce.function.e_commerce.bean;

import java.io.Serializable;

public class PointsMallVoucherBean implements Serializable {
    /**
     * VoucherId and PointId share one long declaration; unlike in PlatPrivilegeBean, the setters
     * here take long, so the full long range can be set.
     */
    private long VoucherId,PointId;
    /**
     * UseRange is an int code that nothing in this class interprets.
     */
    private int UseRange;
	private String VoucherName;
    private String VoucherLogo;
    private String DetailImage;
    /**
     * AmountCondition and VoucherPrice are doubles, so sums or comparisons on them are subject to
     * binary floating-point rounding.
     */
    private double AmountCondition;
    private double VoucherPrice;
    /**
     * ExpirationDate and CurrentServerTime are kept as strings; comparing them needs the caller to
     * parse both in the same format.
     */
    private String ExpirationDate;
    /**
     * Integral and Point are separate long fields with independent setters; nothing here keeps
     * them related.
     */
    private long Integral;
    private String ShopName;
	private String CurrentServerTime;
	private long Point;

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

	public long getPoint() {
		return Point;
	}

	public void setPoint(long point) {
		Point = point;
	}
}
