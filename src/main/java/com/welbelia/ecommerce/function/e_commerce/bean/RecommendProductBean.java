/*
 * Carries a recommended product's id, name, logo, price and server time as a serializable bean
 * whose setters and getters store and return values unchanged. Price is a double here, unlike the
 * BigDecimal in ProductObj, so moving prices between the two needs a conversion.
 */
package com.welbelia.ecommerce.function.e_commerce.bean;

import java.io.Serializable;

public class RecommendProductBean implements Serializable {
	private long ProductId;
	private String ProductName;
    private String LogoImage;
    private double Price;
    /**
     * CurrentServerTime is a plain string; nothing here parses or checks it.
     */
    private String CurrentServerTime;
	public long getProductId() {
		return ProductId;
	}
	public void setProductId(long productId) {
		ProductId = productId;
	}
	public String getProductName() {
		return ProductName;
	}
	public void setProductName(String productName) {
		ProductName = productName;
	}
	public String getLogoImage() {
		return LogoImage;
	}
	public void setLogoImage(String logoImage) {
		LogoImage = logoImage;
	}
	public double getPrice() {
		return Price;
	}
	public void setPrice(double price) {
		Price = price;
	}
	public String getCurrentServerTime() {
		return CurrentServerTime;
	}
	public void setCurrentServerTime(String currentServerTime) {
		CurrentServerTime = currentServerTime;
	}
    
}
