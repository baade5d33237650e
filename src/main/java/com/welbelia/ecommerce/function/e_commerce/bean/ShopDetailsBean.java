/*
 * Carries the details of a single shop: name and description texts, business hours and operation
 * range, address, telephone, Lng and Lat values, and the flags for cash on delivery, delivery,
 * pickup and online payment. It also holds the pickup and delivery fee figures. It is a plain
 * holder with no logic. Amounts are doubles here, whereas ShopCartBean stores the matching fee
 * fields as float.
 */
package com.welbelia.ecommerce.function.e_commerce.bean;

import java.io.Serializable;

public class ShopDetailsBean implements Serializable {
	public static final int AS_MERCHANT = 2;
	public static final int SELL_MERCHANT = 1;

	/**
	 * Accessors for IsSelfSub and SelfSubtracting sit above the field declarations. As in
	 * ShopCartBean, the boolean getters here drop the Is prefix, for example isSelfSub and
	 * isFreeShipping.
	 */
	public boolean isSelfSub() {
		return IsSelfSub;
	}

	public void setIsSelfSub(boolean IsSelfSub) {
		this.IsSelfSub = IsSelfSub;
	}

	public double getSelfSubtracting() {
		return SelfSubtracting;
	}

	public void setSelfSubtracting(double selfSubtracting) {
		SelfSubtracting = selfSubtracting;
	}

	private String Name;
	private String Describe;
	private String BusinessHours;
	private String OperationRange;
	private boolean CanCOD;
	private boolean IsDeliverying;
	private boolean CanSelf;
	private String Addr;
	private String Tel;
	private double Lng;
	private double Lat;
	private double DeliveryFee;
	private boolean IsDeliverySub;
	private double SatisfiedValue;
	private double DeliverySubtracting;
	private boolean IsFreeShipping;
	private int ShopType;
	private boolean SelfBusiness;
	private boolean CanOnlinePay;
	private boolean IsSelfSub;
	private double SelfSubtracting;
	/**
	 * ShopDescription and ShopDetails have package access rather than private, so classes in this
	 * package can read and write them without the accessors.
	 */
	String ShopDescription, ShopDetails;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getDescribe() {
		return Describe;
	}

	public void setDescribe(String describe) {
		Describe = describe;
	}

	public String getShopDescription() {
		return ShopDescription;
	}

	public void setShopDescription(String shopDescription) {
		ShopDescription = shopDescription;
	}

	public String getShopDetails() {
		return ShopDetails;
	}

	public void setShopDetails(String shopDetails) {
		ShopDetails = shopDetails;
	}

	public String getBusinessHours() {
		return BusinessHours;
	}

	public void setBusinessHours(String businessHours) {
		BusinessHours = businessHours;
	}

	public String getOperationRange() {
		return OperationRange;
	}

	public void setOperationRange(String operationRange) {
		OperationRange = operationRange;
	}

	public boolean isCanCOD() {
		return CanCOD;
	}

	public void setCanCOD(boolean canCOD) {
		CanCOD = canCOD;
	}

	public boolean isDeliverying() {
		return IsDeliverying;
	}

	public void setIsDeliverying(boolean isDeliverying) {
		IsDeliverying = isDeliverying;
	}

	public boolean isCanSelf() {
		return CanSelf;
	}

	public void setCanSelf(boolean canSelf) {
		CanSelf = canSelf;
	}

	public String getAddr() {
		return Addr;
	}

	public void setAddr(String addr) {
		Addr = addr;
	}

	public String getTel() {
		return Tel;
	}

	public void setTel(String tel) {
		Tel = tel;
	}

	public double getLng() {
		return Lng;
	}

	public void setLng(double lng) {
		Lng = lng;
	}

	public double getLat() {
		return Lat;
	}

	public void setLat(double lat) {
		Lat = lat;
	}

	/**
	 * Held as double. Copying it into ShopCartBean's float DeliveryFee needs a narrowing cast,
	 * which rounds values like 0.1 to the nearest float.
	 */
	public double getDeliveryFee() {
		return DeliveryFee;
	}

	public void setDeliveryFee(double deliveryFee) {
		DeliveryFee = deliveryFee;
	}

	public boolean isDeliverySub() {
		return IsDeliverySub;
	}

	public void setIsDeliverySub(boolean IsDeliverySub) {
		this.IsDeliverySub = IsDeliverySub;
	}

	public double getSatisfiedValue() {
		return SatisfiedValue;
	}

	public void setSatisfiedValue(double satisfiedValue) {
		SatisfiedValue = satisfiedValue;
	}

	public double getDeliverySubtracting() {
		return DeliverySubtracting;
	}

	public void setDeliverySubtracting(double deliverySubtracting) {
		DeliverySubtracting = deliverySubtracting;
	}

	public boolean isFreeShipping() {
		return IsFreeShipping;
	}

	public void setIsFreeShipping(boolean IsFreeShipping) {
		this.IsFreeShipping = IsFreeShipping;
	}

	public boolean isSelfBusiness() {
		return SelfBusiness;
	}

	public void setSelfBusiness(boolean selfBusiness) {
		SelfBusiness = selfBusiness;
	}

	public boolean isCanOnlinePay() {
		return CanOnlinePay;
	}

	public int getShopType() {
		return ShopType;
	}

	public void setShopType(int shopType) {
		ShopType = shopType;
	}
}
