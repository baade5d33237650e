/*
 * Describes one shop's section of a shopping cart: the shop itself, which payment and fulfilment
 * modes it offers, the fee and discount figures for pickup and delivery, the products added from
 * it, and the chosen voucher relation id. The class only stores values. ShopCartBeanGroup wraps an
 * instance, reads its fee fields and product list, and turns the float amounts into BigDecimal
 * through their string form before handing them to PriceCalculationHelper. Boolean getters drop
 * the Is prefix (isSelfSub, isDeliverying, isDeliverySub, isFreeShipping), while their setters
 * keep it (setIsSelfSub and so on).
 */
package com.welbelia.ecommerce.function.e_commerce.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopCartBean implements Serializable {
	// 商户ID
	private long ShopId;
	// 商户名称
	private String ShopName;
	// 店主姓名
	private String FullName;
	// 店主身份证号
	private String IDNumber;
	// 是否支持在线支付 true:支持 false:不支持
	private boolean CanOnlinePay;
	// 是否支持货到付款
	private boolean CanCOD;
	// 是否支持到店自提
	private boolean CanSelf;
	// 到店自提是否可减运费
	private boolean IsSelfSub;
	// 可减运费的到店自提金额
	private float SelfSubtracting;
	// 是否支持快递配送
	private boolean IsDeliverying;
	// 快递费用
	private float DeliveryFee;
	// 快递是否可减运费
	private boolean IsDeliverySub;
	// 快递满足金额
	private float SatisfiedValue;
	// 快递可减运费的金额
	private float DeliverySubtracting;
	// 商户logo
	private String ShopLogoImage;
	// 商家消息
	private String MessageRemark;
	// 商家电话
	private String ShopTel;
	// 当前购物人选择商品是否满足包邮 true:不满足包邮，需要支付运费 false:满足包邮，不需要支付运费(前端可用于不选择物流时判断)
	private boolean IsFreeShipping;
	// 购物车内商品
	private ArrayList<ShopCartProductBean> ShopCartProduct;
	// 优惠券ID
	private long VoucherUserRelationId;

	/**
	 * Assigns every field directly. The product list is kept as the same reference, not a copy, so
	 * later changes to the caller's list show up in this cart and in every total that
	 * ShopCartBeanGroup computes from it.
	 */
	public ShopCartBean(long shopId, String shopName, String fullName, String IDNumber, boolean canOnlinePay,
			boolean canCOD, boolean canSelf, boolean IsSelfSub, float selfSubtracting, boolean isDeliverying,
			float deliveryFee, boolean IsDeliverySub, float satisfiedValue, float deliverySubtracting,
			String shopLogoImage, String messageRemark, String shopTel, boolean IsFreeShipping,
			ArrayList<ShopCartProductBean> shopCartProduct, long voucherUserRelationId) {
		ShopId = shopId;
		ShopName = shopName;
		FullName = fullName;
		this.IDNumber = IDNumber;
		CanOnlinePay = canOnlinePay;
		CanCOD = canCOD;
		CanSelf = canSelf;
		this.IsSelfSub = IsSelfSub;
		SelfSubtracting = selfSubtracting;
		IsDeliverying = isDeliverying;
		DeliveryFee = deliveryFee;
		this.IsDeliverySub = IsDeliverySub;
		SatisfiedValue = satisfiedValue;
		DeliverySubtracting = deliverySubtracting;
		ShopLogoImage = shopLogoImage;
		MessageRemark = messageRemark;
		ShopTel = shopTel;
		this.IsFreeShipping = IsFreeShipping;
		ShopCartProduct = shopCartProduct;
		VoucherUserRelationId = voucherUserRelationId;
	}

	/**
	 * Leaves all fields at Java defaults: ids and amounts 0, flags false, and strings and
	 * ShopCartProduct null. ShopCartBeanGroup iterates ShopCartProduct when it prices the cart, so
	 * the list must be set before a group computes anything.
	 */
	public ShopCartBean() {
	}

	public long getShopId() {
		return ShopId;
	}

	public void setShopId(long shopId) {
		ShopId = shopId;
	}

	public String getShopName() {
		return ShopName;
	}

	public void setShopName(String shopName) {
		ShopName = shopName;
	}

	public String getFullName() {
		return FullName;
	}

	public void setFullName(String fullName) {
		FullName = fullName;
	}

	public String getIDNumber() {
		return IDNumber;
	}

	public void setIDNumber(String IDNumber) {
		this.IDNumber = IDNumber;
	}

	public boolean isCanOnlinePay() {
		return CanOnlinePay;
	}

	public void setCanOnlinePay(boolean canOnlinePay) {
		CanOnlinePay = canOnlinePay;
	}

	public boolean isCanCOD() {
		return CanCOD;
	}

	public void setCanCOD(boolean canCOD) {
		CanCOD = canCOD;
	}

	public boolean isCanSelf() {
		return CanSelf;
	}

	public void setCanSelf(boolean canSelf) {
		CanSelf = canSelf;
	}

	public boolean isSelfSub() {
		return IsSelfSub;
	}

	public void setIsSelfSub(boolean IsSelfSub) {
		this.IsSelfSub = IsSelfSub;
	}

	/**
	 * ShopCartBeanGroup turns float amounts like this one into BigDecimal via their string form,
	 * so 2.5f arrives at the price helper as exactly 2.5.
	 */
	public float getSelfSubtracting() {
		return SelfSubtracting;
	}

	public void setSelfSubtracting(float selfSubtracting) {
		SelfSubtracting = selfSubtracting;
	}

	public boolean isDeliverying() {
		return IsDeliverying;
	}

	public void setIsDeliverying(boolean isDeliverying) {
		IsDeliverying = isDeliverying;
	}

	public float getDeliveryFee() {
		return DeliveryFee;
	}

	public void setDeliveryFee(float deliveryFee) {
		DeliveryFee = deliveryFee;
	}

	public boolean isDeliverySub() {
		return IsDeliverySub;
	}

	public void setIsDeliverySub(boolean IsDeliverySub) {
		this.IsDeliverySub = IsDeliverySub;
	}

	public float getSatisfiedValue() {
		return SatisfiedValue;
	}

	public void setSatisfiedValue(float satisfiedValue) {
		SatisfiedValue = satisfiedValue;
	}

	public float getDeliverySubtracting() {
		return DeliverySubtracting;
	}

	public String getMessageRemark() {
		return MessageRemark;
	}

	public void setMessageRemark(String messageRemark) {
		MessageRemark = messageRemark;
	}

	public void setDeliverySubtracting(float deliverySubtracting) {
		DeliverySubtracting = deliverySubtracting;
	}

	public String getShopLogoImage() {
		return ShopLogoImage;
	}

	public void setShopLogoImage(String shopLogoImage) {
		ShopLogoImage = shopLogoImage;
	}

	/**
	 * Stored as long and kept apart from ShopCartBeanGroup's own int VouchersId and float
	 * VouchersMoney; of those, only VouchersMoney feeds the price calculation.
	 */
	public long getVoucherUserRelationId() {
		return VoucherUserRelationId;
	}

	public void setVoucherUserRelationId(long vouchersId) {
		VoucherUserRelationId = vouchersId;
	}

	public String getShopTel() {
		return ShopTel;
	}

	public void setShopTel(String shopTel) {
		ShopTel = shopTel;
	}

	/**
	 * Returns the stored list itself. ShopCartBeanGroup walks it on every getActualpayment call,
	 * so edits made through this reference change the next computed total.
	 */
	public ArrayList<ShopCartProductBean> getShopCartProduct() {
		return ShopCartProduct;
	}

	public void setShopCartProduct(ArrayList<ShopCartProductBean> shopCartProduct) {
		ShopCartProduct = shopCartProduct;
	}

	/**
	 * Passed unchanged into the PriceCalculationHelper when ShopCartBeanGroup first builds it.
	 * Changing it afterwards does not reach an already-built helper, because getActualpayment
	 * re-sends only the pickup choice, voucher state and products.
	 */
	public boolean isFreeShipping() {
		return IsFreeShipping;
	}

	public void setIsFreeShipping(boolean IsFreeShipping) {
		this.IsFreeShipping = IsFreeShipping;
	}

}
