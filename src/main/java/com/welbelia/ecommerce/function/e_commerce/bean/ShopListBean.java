/*
 * Holds one shop's summary entry: id, name, logo, service flags, shop type, distance and a server
 * time string, all set through plain accessors. Its boolean getters use a get prefix, such as
 * getCanCOD and getIsDeliverying, unlike the is-prefixed ones in ShopDetailsBean.
 */
package com.welbelia.ecommerce.function.e_commerce.bean;

import java.io.Serializable;

public class ShopListBean implements Serializable {
	private long ShopId;
	private String Name;
	private String LogoImage;
	private boolean CanCOD;
	private boolean IsDeliverying;
	private boolean CanSelf;
	private int ShopType;
	private double Distance;
	private String CurrentServerTime;
	private boolean CanOnlinePay;

	public boolean isCanOnlinePay() {
		return CanOnlinePay;
	}

	public void setCanOnlinePay(boolean canOnlinePay) {
		CanOnlinePay = canOnlinePay;
	}

	public long getShopId() {
		return ShopId;
	}

	public void setShopId(long shopId) {
		ShopId = shopId;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getLogoImage() {
		return LogoImage;
	}

	public void setLogoImage(String logoImage) {
		LogoImage = logoImage;
	}

	public boolean getCanCOD() {
		return CanCOD;
	}

	public void setCanCOD(boolean canCOD) {
		CanCOD = canCOD;
	}

	public boolean getIsDeliverying() {
		return IsDeliverying;
	}

	public void setIsDeliverying(boolean isDeliverying) {
		IsDeliverying = isDeliverying;
	}

	public boolean getCanSelf() {
		return CanSelf;
	}

	public void setCanSelf(boolean canSelf) {
		CanSelf = canSelf;
	}

	public int getShopType() {
		return ShopType;
	}

	public void setShopType(int shopType) {
		ShopType = shopType;
	}

	public double getDistance() {
		return Distance;
	}

	/**
	 * Accepts an int, which Java widens into the double field, so a distance set here never
	 * carries a fractional part.
	 */
	public void setDistance(int distance) {
		Distance = distance;
	}

	public String getCurrentServerTime() {
		return CurrentServerTime;
	}

	/**
	 * Kept as the raw string; no parsing or time handling happens in this class.
	 */
	public void setCurrentServerTime(String currentServerTime) {
		CurrentServerTime = currentServerTime;
	}
}
