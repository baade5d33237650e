/*
 * Pairs a cart entry id with a quantity, both int. ShopCartProductBean keeps ShopCartId as long,
 * so ids above Integer.MAX_VALUE do not fit here.
 */
package com.welbelia.ecommerce.function.e_commerce.bean;

import java.io.Serializable;

public class SimpleShopCartItem implements Serializable {
	// 购物车ID
	private int ShopCartId;
	// 购物车内商品数量
	private int Quantity;

	public SimpleShopCartItem(int shopCartId, int quantity) {
		ShopCartId = shopCartId;
		Quantity = quantity;
	}

	public int getShopCartId() {
		return ShopCartId;
	}

	public void setShopCartId(int shopCartId) {
		ShopCartId = shopCartId;
	}

	public int getQuantity() {
		return Quantity;
	}

	public void setQuantity(int quantity) {
		Quantity = quantity;
	}
}
