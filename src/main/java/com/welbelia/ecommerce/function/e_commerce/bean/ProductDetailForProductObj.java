/*
 * Holds the detail fields of one product, most of them readable only through getters, plus three
 * display strings, two of which have setters. getPriceRangeStr and getOriginalPriceRangeStr scan
 * the InventoryAndPrice list for its lowest and highest price and format them with
 * PriceUtils.getPriceString2showCN. They return one price, or a "min - max" range when the two
 * differ. Prices are BigDecimal, so the range logic compares them with compareTo.
 */
package com.welbelia.ecommerce.function.e_commerce.bean;

import com.welbelia.mainland.publibs.helper.PriceUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 
 * 先从对象接口中拿字段数据到变量，再从变量获取变量值展示
 *
 */
public class ProductDetailForProductObj implements Serializable {

	
	
	/**
     *活动状态
     1 有活动但未开始 2 已开始 3 过期  4 新用户专享
     */
    public static final int NO_ATTEND = 0;
    /**
     * These constants are compared against FlashSaleState, whose codes are listed on that field.
     */
    public static final int ATTEND_BUT_NO_BEGIN = 1;
    public static final int HAD_BEGIN = 2;
    public static final int NEW_USER = 4;
	
	
	private long ProductId;
	private String ProductName; 
	private boolean IsSellProduct;
	private String Specification;//规格
	private boolean IsDurable;
	private String ProductLife;
	private String LogoImage;
	private String OneCollectively;
	private String TwoCollectively;
	private int ProductFeedbackNum;
	private float ProductScoreAvg;
	private int SoldNum;
	/**
	 * Price and OriginalPrice are BigDecimal and stay null until filled; their getters return them
	 * as stored.
	 */
	private BigDecimal Price;//当前价格
	private int FlashSaleState;//秒杀状态，0：没有活动；1：有活动但未开始；2：已开始；3：过期；4：新用户专享
	private int PrivilegeType;//专享类别(1:限量秒杀,2:普通限量,3:普通不限量),1和2有实时秒杀，否则前端用倒计时
	private BigDecimal OriginalPrice;//原价，只有秒杀专享才传该字段
	private String FlashSaleTime;//结束时间，当前服务器时间
	/**
	 * IsLimitBuyNum is an int count, read through getIsLimitBuyNum rather than an is-getter.
	 */
	private int IsLimitBuyNum;//可购买数量
	private boolean IsUseGraphicDetails;//是否启用图文详情
	private String GraphicDetails;//图文详情
	private String CurrentServerTime;
	/**
	 * Both lists are returned as the same references, so a caller that modifies them changes this
	 * object's state, including the price ranges computed below.
	 */
	private ArrayList<ImageListObj> ImageList;
	private ArrayList<InventoryObj> InventoryAndPrice;
	/**
	 * Package-private, like MsgTip, Advantage and Tips, so classes in this package can write it
	 * directly.
	 */
	boolean IsWeighing;//是否称重商品

	
	public long getProductId() {
		return ProductId;
	}
	public String getProductName() {
		return ProductName;
	}
	public boolean isSellProduct() {
		return IsSellProduct;
	}
	public int getProductFeedbackNum() {
		return ProductFeedbackNum;
	}
	public float getProductScoreAvg() {
		return ProductScoreAvg;
	}
	public int getSoldNum() {
		return SoldNum;
	}
	public String getSpecification() {
		return Specification;
	}
	public boolean isDurable() {
		return IsDurable;
	}
	public String getProductLife() {
		return ProductLife;
	}
	public String getLogoImage() {
		return LogoImage;
	}
	public String getOneCollectively() {
		return OneCollectively;
	}
	public String getTwoCollectively() {
		return TwoCollectively;
	}
	public BigDecimal getPrice() {
		return Price;
	}
	public int getFlashSaleState() {
		return FlashSaleState;
	}
	public int getPrivilegeType() {
		return PrivilegeType;
	}
	public BigDecimal getOriginalPrice() {
		return OriginalPrice;
	}
	public String getFlashSaleTime() {
		return FlashSaleTime;
	}
	public int getIsLimitBuyNum() {
		return IsLimitBuyNum;
	}
	public boolean isUseGraphicDetails() {
		return IsUseGraphicDetails;
	}
	
	public String getGraphicDetails() {
		return GraphicDetails;
	}
	public String getCurrentServerTime() {
		return CurrentServerTime;
	}
	public boolean isWeighing() {
		return IsWeighing;
	}
	
	//	显示结构
	public String getMsgTip() {
		return MsgTip;
	}

	
	
	/**
	 * MsgTip has only a getter and stays null unless code in the package writes it directly.
	 */
	String MsgTip;
	public String getAdvantage() {
		return Advantage;
	}
	public void setAdvantage(String advantage) {
		Advantage = advantage;
	}

	String Advantage;
	public String getTips() {
		return Tips;
	}
	public void setTips(String tips) {
		Tips = tips;
	}

	String Tips; 
	
	
	public ArrayList<ImageListObj> getImageList() {
		return ImageList;
	}
	
	public ArrayList<InventoryObj> getInventoryAndPrice() {
		return InventoryAndPrice;
	}

	/**
	 * Returns "" when InventoryAndPrice is null or empty; otherwise one linear scan finds the
	 * lowest and highest entry price.
	 */
	public String getPriceRangeStr() {
		String lPriceRange = "";
		if(InventoryAndPrice == null){
			lPriceRange = "";
		}else{
			
			if(InventoryAndPrice.size() < 1){
				lPriceRange = "";
			}else{
			
				// Seeding both bounds with the first entry's price lets the scan work without
				// sentinel values; every entry's price must be non-null, or compareTo throws
				// NullPointerException.
				BigDecimal lMinPrice = InventoryAndPrice.get(0).getPrice();
				BigDecimal lMaxPrice = lMinPrice;
				for(InventoryObj lInventoryObj : InventoryAndPrice){
					BigDecimal lPrice = lInventoryObj.getPrice();
					if(lPrice.compareTo(lMinPrice) < 0){
						lMinPrice = lPrice;
					}
					if(lPrice.compareTo(lMaxPrice) > 0){
						lMaxPrice = lPrice;
					}
				}
				
				lPriceRange = PriceUtils.getPriceString2showCN(lMinPrice);
				String lMaxPriceStr = PriceUtils.getPriceString2showCN(lMaxPrice);
				// compareTo ignores scale, so 5.0 and 5.00 count as equal and give a single price
				// rather than a range.
				if(lMinPrice.compareTo(lMaxPrice) == 0){
					
				}else{
					// Example: entry prices 12, 8.5 and 12 give min 8.5 and max 12, so the result
					// is the formatted 8.5, then " - ", then the formatted 12.
					lPriceRange = lPriceRange + " - " + lMaxPriceStr;
				}
			
			}
		}
		return lPriceRange;

	}
	
	
	/**
	 * Uses the same null and empty handling and the same min/max scan as getPriceRangeStr, reading
	 * each InventoryObj's getPrice().
	 */
	public String getOriginalPriceRangeStr() {
		String lPriceRange = "";
		if(InventoryAndPrice == null){
			lPriceRange = "";
		}else{
			
			if(InventoryAndPrice.size() < 1){
				lPriceRange = "";
			}else{
			
				BigDecimal lMinPrice = InventoryAndPrice.get(0).getPrice();
				BigDecimal lMaxPrice = lMinPrice;
				for(InventoryObj lInventoryObj : InventoryAndPrice){
					BigDecimal lPrice = lInventoryObj.getPrice();
					if(lPrice.compareTo(lMinPrice) < 0){
						lMinPrice = lPrice;
					}
					if(lPrice.compareTo(lMaxPrice) > 0){
						lMaxPrice = lPrice;
					}
				}
				
				lPriceRange = PriceUtils.getPriceString2showCN(lMinPrice);
				String lMaxPriceStr = PriceUtils.getPriceString2showCN(lMaxPrice);
				if(lMinPrice.compareTo(lMaxPrice) == 0){
					
				}else{
					lPriceRange = lPriceRange + " - " + lMaxPriceStr;
				}
			
			}
		}
		return lPriceRange;

	}
	
	
}
