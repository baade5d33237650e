/*
 * Holds one product listing as a serializable set of fields, with its shop details nested in
 * ShopInfoEntity and its banner images kept as a list of ProductBannerEntity. Values go in through
 * setters and come out through getters, with no checks or derived values in between. Several
 * setters take int while the matching fields are long, so values set that way stay within int
 * range and are widened when stored.
 */
package com.welbelia.ecommerce.function.e_commerce.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Implements ECProductListItem, as ProductObj in this package also does, so instances of either
 * class can be passed where that type is expected.
 */
public class PlatPrivilegeBean implements Serializable, ECProductListItem {
	/**
	 * ProductId, ProductClassId and SellNum share one long declaration.
	 */
	private long ProductId,ProductClassId,SellNum;
	private int Discount;
	/**
	 * Prices and ProdcutPoint are double, so amounts carry binary floating-point rounding, unlike
	 * the BigDecimal prices in ProductObj.
	 */
	private double Price,OriginalPrice,ProdcutPoint;
	private String ProductName,LogoImage,LogoImageSmall,Specification,ShelfLife,CurrentDate;
	private ShopInfoEntity ShopInfo;
	/**
	 * The setter stores the caller's list and the getter returns that same reference, so changes a
	 * caller makes to the list show up here.
	 */
	private List<ProductBannerEntity> ProductBanner;
	private long FeedbackNum;
	/**
	 * ShopName is kept both here and inside ShopInfo; the two are set separately and nothing keeps
	 * them equal.
	 */
	private String ShopName;
	
	
	
	public String getShopName() {
		return ShopName;
	}

	public void setShopName(String shopName) {
		ShopName = shopName;
	}

	/**
	 * The int parameter is widened to the long field, so ids set through this method are limited
	 * to int range.
	 */
	public void setProductId(int ProductId) {
		this.ProductId = ProductId;
	}

	public void setProductClassId(int ProductClassId) {
		this.ProductClassId = ProductClassId;
	}

	public void setProductName(String ProductName) {
		this.ProductName = ProductName;
	}

	public void setDiscount(int Discount) {
		this.Discount = Discount;
	}

	public void setPrice(double Price) {
		this.Price = Price;
	}

	public void setLogoImage(String LogoImage) {
		this.LogoImage = LogoImage;
	}

	public void setProdcutPoint(double ProdcutPoint) {
		this.ProdcutPoint = ProdcutPoint;
	}

	public void setSellNum(int SellNum) {
		this.SellNum = SellNum;
	}

	public void setFeedbackNum(int FeedbackNum) {
		this.FeedbackNum = FeedbackNum;
	}

	public void setSpecification(String Specification) {
		this.Specification = Specification;
	}

	public void setShelfLife(String ShelfLife) {
		this.ShelfLife = ShelfLife;
	}

	public void setCurrentDate(String CurrentDate) {
		this.CurrentDate = CurrentDate;
	}

	public void setShopInfo(ShopInfoEntity ShopInfo) {
		this.ShopInfo = ShopInfo;
	}

	public void setProductBanner(List<ProductBannerEntity> ProductBanner) {
		this.ProductBanner = ProductBanner;
	}

	public long getProductId() {
		return ProductId;
	}

	public long getProductClassId() {
		return ProductClassId;
	}

	public String getProductName() {
		return ProductName;
	}

	public int getDiscount() {
		return Discount;
	}

	public double getPrice() {
		return Price;
	}
	
	/**
	 * No method in this class writes OriginalPrice, so through this class it reads its default of
	 * 0.0.
	 */
	public double getOriginalPrice() {
		return OriginalPrice;
	}

	public String getLogoImage() {
		return LogoImage;
	}

	public String getLogoImageSmall() {
		return LogoImageSmall;
	}

	public void setLogoImageSmall(String logoImageSmall) {
		LogoImageSmall = logoImageSmall;
	}

	public double getProdcutPoint() {
		return ProdcutPoint;
	}

	public long getSellNum() {
		return SellNum;
	}

	public long getFeedbackNum() {
		return FeedbackNum;
	}

	public String getSpecification() {
		return Specification;
	}

	public String getShelfLife() {
		return ShelfLife;
	}

	public String getCurrentDate() {
		return CurrentDate;
	}

	public ShopInfoEntity getShopInfo() {
		return ShopInfo;
	}

	public List<ProductBannerEntity> getProductBanner() {
		return ProductBanner;
	}

	/**
	 * Each banner entry pairs a long PointId with an image URL string; setPointId takes an int and
	 * widens it.
	 */
	public static class ProductBannerEntity implements Serializable {

		private long PointId;
		private String ImageUrl;

		public void setPointId(int PointId) {
			this.PointId = PointId;
		}

		public void setImageUrl(String ImageUrl) {
			this.ImageUrl = ImageUrl;
		}

		public long getPointId() {
			return PointId;
		}

		public String getImageUrl() {
			return ImageUrl;
		}
	}

	
	
	
	/**
	 * Shop details nested in each product: a long id, a name, double Distance and ShopPoint, and
	 * four boolean flags whose getters add an is prefix, giving names such as isIsSelfShop and
	 * isIsShopSend.
	 */
	public static class ShopInfoEntity implements Serializable {

		private long ShopId;
		private String ShopName;
		private boolean IsSelfShop;
		private double Distance;
		private boolean CanCOD;
		private boolean CanSelf;
		private boolean IsShopSend;
		private double ShopPoint;

		/**
		 * Takes an int like the outer class's id setters, so ShopId set here stays within int
		 * range.
		 */
		public void setShopId(int ShopId) {
			this.ShopId = ShopId;
		}

		public void setShopName(String ShopName) {
			this.ShopName = ShopName;
		}

		public void setIsSelfShop(boolean IsSelfShop) {
			this.IsSelfShop = IsSelfShop;
		}

		public void setDistance(double Distance) {
			this.Distance = Distance;
		}

		public void setCanCOD(boolean CanCOD) {
			this.CanCOD = CanCOD;
		}

		public void setCanSelf(boolean CanSelf) {
			this.CanSelf = CanSelf;
		}

		public void setIsShopSend(boolean IsShopSend) {
			this.IsShopSend = IsShopSend;
		}

		public void setShopPoint(double ShopPoint) {
			this.ShopPoint = ShopPoint;
		}

		public long getShopId() {
			return ShopId;
		}

		public String getShopName() {
			return ShopName;
		}

		public boolean isIsSelfShop() {
			return IsSelfShop;
		}

		public double getDistance() {
			return Distance;
		}

		public boolean isCanCOD() {
			return CanCOD;
		}

		public boolean isCanSelf() {
			return CanSelf;
		}

		public boolean isIsShopSend() {
			return IsShopSend;
		}

		public double getShopPoint() {
			return ShopPoint;
		}
	}
}
