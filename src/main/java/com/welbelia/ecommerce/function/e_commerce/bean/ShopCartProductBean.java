/*
 * Models one product line in a shop's cart: cart and product ids, original and current price,
 * quantity, stock, image, and up to two specification names with their ids. It implements
 * SimpleProductItemCcv.SimpleProduct and PriceCalculationHelper.CalculatableProduct. The same
 * object is therefore shown through the override methods at the end and fed by ShopCartBeanGroup
 * into the price calculation, where getProductPriceSum supplies the line total.
 */
package com.welbelia.ecommerce.function.e_commerce.bean;

import android.text.TextUtils;

import com.welbelia.ecommerce.function.e_commerce.util.SimpleProductItemCcv;
import com.welbelia.mainland.e_commerce.publibs.helper.PriceCalculationHelper;

import java.io.Serializable;
import java.math.BigDecimal;

public class ShopCartProductBean implements Serializable, SimpleProductItemCcv.SimpleProduct,
		PriceCalculationHelper.CalculatableProduct {
	// 获取购物车商品ＩＤ
	private long ShopCartId;
	// 获取商品ID
	private long ProductId;
	// 获取商品名称
	private String ProductName;
	// 获取特权类型 0、无特权 1、启用折扣折 2、优惠现金
	private int PrivilegeType;
	// 获取商品原价格
	private BigDecimal OriginalPrice;
	// 获取商品现价格
	private BigDecimal Price;
	// 获取加购商品数量 （1,2,3...)
	private int Quantity;
	// 获取商品库存
	private int Inventory;
	// 商品图片
	private String ProductLogoImage;
	// 商品规格信息索引 ＩＤ
	private long InventoryAndPriceId;
	// 商品规格名称1
	private String OneSpecName;
	// 商品规格ID1
	private long OneSpecNameId;
	// 商品规格名称2
	private String TwoSpecName;
	// 商品规格ID2
	private long TwoSpecNameId;

	public long getShopCartId() {
		return ShopCartId;
	}

	public void setShopCartId(long shopCartId) {
		ShopCartId = shopCartId;
	}

	public long getProductId() {
		return ProductId;
	}

	public void setProductId(long productId) {
		ProductId = productId;
	}

	@Override
	public String getProductName() {
		return ProductName;
	}

	public void setProductName(String productName) {
		ProductName = productName;
	}

	public int getPrivilegeType() {
		return PrivilegeType;
	}

	public void setPrivilegeType(int privilegeType) {
		PrivilegeType = privilegeType;
	}

	public BigDecimal getOriginalPrice() {
		return OriginalPrice;
	}

	public void setOriginalPrice(BigDecimal originalPrice) {
		OriginalPrice = originalPrice;
	}

	/**
	 * getProductPriceSum uses this value as-is, so Price, not OriginalPrice, drives cart totals.
	 */
	public BigDecimal getPrice() {
		return Price;
	}

	public void setPrice(BigDecimal price) {
		Price = price;
	}

	public int getQuantity() {
		return Quantity;
	}

	public void setQuantity(int quantity) {
		Quantity = quantity;
	}

	public int getInventory() {
		return Inventory;
	}

	public void setInventory(int inventory) {
		Inventory = inventory;
	}

	public String getProductLogoImage() {
		return ProductLogoImage;
	}

	public void setProductLogoImage(String productLogoImage) {
		ProductLogoImage = productLogoImage;
	}

	public long getInventoryAndPriceId() {
		return InventoryAndPriceId;
	}

	public void setInventoryAndPriceId(long inventoryAndPriceId) {
		InventoryAndPriceId = inventoryAndPriceId;
	}

	public String getOneSpecName() {
		return OneSpecName;
	}

	public void setOneSpecName(String oneSpecName) {
		OneSpecName = oneSpecName;
	}

	public long getOneSpecNameId() {
		return OneSpecNameId;
	}

	public void setOneSpecNameId(long oneSpecNameId) {
		OneSpecNameId = oneSpecNameId;
	}

	public String getTwoSpecName() {
		return TwoSpecName;
	}

	public void setTwoSpecName(String twoSpecName) {
		TwoSpecName = twoSpecName;
	}

	public long getTwoSpecNameId() {
		return TwoSpecNameId;
	}

	public void setTwoSpecNameId(long twoSpecNameId) {
		TwoSpecNameId = twoSpecNameId;
	}

	public ShopCartProductBean(long shopCartId, long productId, String productName, int privilegeType,
			BigDecimal originalPrice, BigDecimal price, int quantity, int inventory, String productLogoImage,
			long inventoryAndPriceId, String oneSpecName, long oneSpecNameId, String twoSpecName, long twoSpecNameId) {
		ShopCartId = shopCartId;
		ProductId = productId;
		ProductName = productName;
		PrivilegeType = privilegeType;
		OriginalPrice = originalPrice;
		Price = price;
		Quantity = quantity;
		Inventory = inventory;
		ProductLogoImage = productLogoImage;
		InventoryAndPriceId = inventoryAndPriceId;
		OneSpecName = oneSpecName;
		OneSpecNameId = oneSpecNameId;
		TwoSpecName = twoSpecName;
		TwoSpecNameId = twoSpecNameId;
	}

	public ShopCartProductBean() {
	}

	/**
	 * Joins the two specification names. Both empty gives "", one empty gives the other name, and
	 * both present gives "Red/XL" for Red and XL. TextUtils.isEmpty treats null and "" the same.
	 */
	@Override
	public String getProductAttribute() {
		return TextUtils.isEmpty(OneSpecName)
				? TextUtils.isEmpty(TwoSpecName) ? "" : TwoSpecName
				: TextUtils.isEmpty(TwoSpecName) ? OneSpecName : OneSpecName + "/" + TwoSpecName;
	}

	/**
	 * Rebuilds a BigDecimal from Price's string, which parses back to the same value and scale, so
	 * 12.50 stays 12.50. A null Price becomes the text "null" and throws NumberFormatException.
	 */
	@Override
	public BigDecimal getProductPriceString() {
		return new BigDecimal("" + Price);
	}

	/**
	 * Widens the int Quantity to the long the interfaces expect.
	 */
	@Override
	public long getProductCount() {
		return Quantity;
	}

	@Override
	public String getProductLogo() {
		return ProductLogoImage;
	}

	/**
	 * Multiplies the current price by the quantity. For example, 12.50 × 3 gives 37.50, keeping
	 * Price's two decimal places because the count has scale 0. A quantity of 0 yields 0.00, and a
	 * null Price throws NullPointerException.
	 */
	@Override
	public BigDecimal getProductPriceSum() {
		return getPrice().multiply(new BigDecimal("" + getProductCount()));
	}
}
