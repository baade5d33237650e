/*
 * Holds mutable state for one product item: a check flag that can be set or flipped, the quantity
 * already in the cart, and an inventory count.
 */
package com.welbelia.ecommerce.function.e_commerce.bean;

public class ProductGroup {

	private boolean IsChecked;
	
	private long Quantity;//加减钮，已加入购物车数量
	private int Inventory;//库存
	
	/**
	 * Only IsChecked is set here; Quantity and Inventory stay 0 until their setters run.
	 */
	public ProductGroup(boolean isChecked) {
		super();
		IsChecked = isChecked;
	}

	
	public int getInventory() {
		return Inventory;
	}
	public void setInventory(int inventory) {
		Inventory = inventory;
	}
	public boolean isChecked() {
		return IsChecked;
	}

	public void setIsChecked(boolean isChecked) {
		IsChecked = isChecked;
	}

	/**
	 * Flips the flag in place, so two calls restore the original value.
	 */
	public void toggle() {
		IsChecked = !IsChecked;
	}

	public long getQuantity() {
		return Quantity;
	}

	public void setQuantity(long quantity) {
		Quantity = quantity;
	}
	
	
}
