/*
 * Holds one product summary as a serializable bean with plain getters and setters, with prices
 * kept as BigDecimal. Like PlatPrivilegeBean, it implements ECProductListItem. NEW_USER, which the
 * static getNewUser also returns, marks the new-user activity state code.
 */
package com.welbelia.ecommerce.function.e_commerce.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class ProductObj implements Serializable, ECProductListItem {

    /**
     *活动状态
     1 有活动但未开始 2 已开始 3 过期  4 新用户专享
     */
    public static final int NEW_USER = 4;

	private long ProductId;
	private String ProductName;
    /**
     * BigDecimal keeps decimal amounts exact; an unset price stays null rather than zero.
     */
    private BigDecimal Price;//当前价格
    private BigDecimal OriginalPrice;//原价
    private int PrivilegeType;//专享类别 1:限量秒杀 2:普通限量 3:普通不限量
    private String LogoImage;
    private String LogoImageSmall;
    private String CurrentServerTime;//当前的服务器时间 缓存本地操作倒计时
    private boolean IsWeighing;//是否称重商品
    private int Discount;//折扣，1-9折
    private String ShopName;//商城出现店出现店铺名称，其余的为空
    private boolean IsSellProduct;//是否在售
    
    
	public String getLogoImageSmall() {
		return LogoImageSmall;
	}
	public void setLogoImageSmall(String logoImageSmall) {
		LogoImageSmall = logoImageSmall;
	}
	/**
	 * Static, so callers can read the code without an instance; it returns the constant unchanged.
	 */
	public static int getNewUser() {
		return NEW_USER;
	}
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
	public BigDecimal getPrice() {
		return Price;
	}
	public void setPrice(BigDecimal price) {
		Price = price;
	}
	public BigDecimal getOriginalPrice() {
		return OriginalPrice;
	}
	public void setOriginalPrice(BigDecimal originalPrice) {
		OriginalPrice = originalPrice;
	}
	public int getPrivilegeType() {
		return PrivilegeType;
	}
	public void setPrivilegeType(int privilegeType) {
		PrivilegeType = privilegeType;
	}
	public String getLogoImage() {
		return LogoImage;
	}
	public void setLogoImage(String logoImage) {
		LogoImage = logoImage;
	}
	public String getCurrentServerTime() {
		return CurrentServerTime;
	}
	public void setCurrentServerTime(String currentServerTime) {
		CurrentServerTime = currentServerTime;
	}
	public int getDiscount() {
		return Discount;
	}
	
	
	 
 	public boolean isSellProduct() {
        return IsSellProduct;
    }   
	
	/**
	 * setSellProduct and isSellProduct drop the Is prefix of the IsSellProduct field they access.
	 */
	public void setSellProduct(boolean sellProduct) {
        IsSellProduct = sellProduct;
    }
	
	public void setDiscount(int discount) {
		Discount = discount;
	}
	public boolean isWeighing() {
		return IsWeighing;
	}
	/**
	 * setWeighing and isWeighing likewise drop the Is prefix of IsWeighing.
	 */
	public void setWeighing(boolean weighing) {
		IsWeighing = weighing;
	}
	public String getShopName() {
		return ShopName;
	}
	public void setShopName(String shopName) {
		ShopName = shopName;
	}
	
	
	
	
	
	
}
