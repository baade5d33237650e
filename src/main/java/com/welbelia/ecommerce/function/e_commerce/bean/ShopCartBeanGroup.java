/*
 * Pairs one ShopCartBean with the buyer's fulfilment choice for that shop, a voucher amount and
 * stock or shelf status flags, and computes the shop's payable total. getHelper lazily builds a
 * PriceCalculationHelper from the shop's fee settings and products and caches it. getActualpayment
 * refreshes the pickup choice, voucher and product list on that cached helper before asking it for
 * the total, and getRealPaymentPriceString formats the result. The wrapped ShopCartBean and its
 * product list must be non-null before any price method runs.
 */
package com.welbelia.ecommerce.function.e_commerce.bean;

import com.welbelia.mainland.e_commerce.publibs.helper.PriceCalculationHelper;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

public class ShopCartBeanGroup implements Serializable {
	private PriceCalculationHelper mPriceCalculationHelper;

	public ShopCartBeanGroup(ShopCartBean shopCartBean, boolean CanSelf, boolean IsDelivery, boolean IsSupportCanself,
			boolean IsSupportDelivery) {
		mShopCartBean = shopCartBean;
		this.CanSelf = CanSelf;
		this.IsDelivery = IsDelivery;
		this.IsSupportCanself = IsSupportCanself;
		this.IsSupportDelivery = IsSupportDelivery;
	}

	public Boolean getIsDelivery() {
		return IsDelivery;
	}

	/**
	 * Takes a boxed Boolean, so passing null throws NullPointerException when the value is unboxed
	 * into the primitive field.
	 */
	public void setIsDelivery(Boolean IsDelivery) {
		this.IsDelivery = IsDelivery;
	}

	public Boolean getCanSelf() {
		return CanSelf;
	}

	/**
	 * Same rule as setIsDelivery: a null argument fails on unboxing into the primitive CanSelf.
	 */
	public void setCanSelf(Boolean canSelf) {
		CanSelf = canSelf;
	}

	public boolean isSupportDelivery() {
		return IsSupportDelivery;
	}

	public void setIsSupportDelivery(boolean isSupportDelivery) {
		IsSupportDelivery = isSupportDelivery;
	}

	public boolean isSupportCanself() {
		return IsSupportCanself;
	}

	public void setIsSupportCanself(boolean isSupportCanself) {
		IsSupportCanself = isSupportCanself;
	}

	private BigDecimal RealPay;
	/**
	 * false：快递配送 true:到店自提
	 */
	private boolean CanSelf;

	public BigDecimal getRealPay() {
		return RealPay;
	}

	public void setRealPay(BigDecimal realPay) {
		RealPay = realPay;
	}

	private ShopCartBean mShopCartBean;

	private boolean IsDelivery;
	private boolean IsSupportCanself;
	private boolean IsSupportDelivery;
	public ShopCartBean getShopCartBean() {
		return mShopCartBean;
	}

	public void setShopCartBean(ShopCartBean shopCartBean) {
		mShopCartBean = shopCartBean;
	}

	private String Message;

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	private float VouchersMoney;
	private int VouchersId;
	private boolean IsOutOfStock;
	private boolean IsOffTheShelf;

	public float getVouchersMoney() {
		return VouchersMoney;
	}

	public int getVouchersId() {
		return VouchersId;
	}

	public void setVouchersId(int vouchersId) {
		VouchersId = vouchersId;
	}

	public void setVouchersMoney(float vouchersMoney) {
		VouchersMoney = vouchersMoney;
	}

	public boolean isOutOfStock() {
		return IsOutOfStock;
	}

	public void setOutOfStock(boolean outOfStock) {
		IsOutOfStock = outOfStock;
	}

	public boolean isOffTheShelf() {
		return IsOffTheShelf;
	}

	public void setOffTheShelf(boolean offTheShelf) {
		IsOffTheShelf = offTheShelf;
	}

	/**
	 * Builds the helper only on the first call. The shop's fee, threshold and free-shipping values
	 * are read from mShopCartBean at that moment and are not read again later. The voucher amount
	 * enters through new BigDecimal(double), so 0.1f would enter as 0.100000001490116119384765625
	 * until getActualpayment supplies the string form.
	 */
	public PriceCalculationHelper getHelper() {
		if (mPriceCalculationHelper == null) {
			ArrayList<PriceCalculationHelper.CalculatableProduct> lProductList = new ArrayList<>();

			for (ShopCartProductBean lShopCartProduct : mShopCartBean.getShopCartProduct()) {
				lProductList.add(lShopCartProduct);
			}

			mPriceCalculationHelper = new PriceCalculationHelper(//
					CanSelf, //
					mShopCartBean.isSelfSub(), //
					new BigDecimal("" + mShopCartBean.getSelfSubtracting()), //
					mShopCartBean.isFreeShipping(), //
					new BigDecimal("" + mShopCartBean.getDeliveryFee()), //
					mShopCartBean.isDeliverySub(), //
					new BigDecimal("" + mShopCartBean.getSatisfiedValue()), //
					new BigDecimal("" + mShopCartBean.getDeliverySubtracting()), //
					false, //
					new BigDecimal(getVouchersMoney()), //
					lProductList);
			return mPriceCalculationHelper;
		} else {
			return mPriceCalculationHelper;
		}
	}
	public BigDecimal getActualpayment() {
			getHelper().setCanSelf(CanSelf);
			// Both branches pass the voucher amount in string form and differ only in the use
			// flag. The flag is true when the amount is above 0, so a zero or negative amount
			// turns vouchers off.
			if(this.getVouchersMoney()>0){
				getHelper().setUseVouchers(true);
				getHelper().setVouchersMoney(new BigDecimal("" + getVouchersMoney()));
			}else{
				getHelper().setUseVouchers(false);
				getHelper().setVouchersMoney(new BigDecimal("" + this.getVouchersMoney()));
			}
			// Rebuilds the list from the cart on each call, so products added or removed since the
			// helper was created are counted in this total.
			ArrayList<PriceCalculationHelper.CalculatableProduct> lProductList = new ArrayList<>();

			for (ShopCartProductBean lShopCartProduct : mShopCartBean.getShopCartProduct()) {
				lProductList.add(lShopCartProduct);
			}
			getHelper().setProductList(lProductList);
			return getHelper().getActualpayment();
	}

	/**
	 * Does not refresh the helper, so it reflects the product list from creation or from the
	 * latest getActualpayment call.
	 */
	public BigDecimal getProductPriceSum() {
		return getHelper().getProductPriceSum();
	}

	public String getRealPaymentPriceString() {
		return getActualpayment().toString();
	}
}
