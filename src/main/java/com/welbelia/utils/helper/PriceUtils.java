package com.welbelia.utils.helper;

import android.annotation.SuppressLint;

import java.math.BigDecimal;

/** 
 * 生成对应的价格字符串
 */

public class PriceUtils {
	/**
	 * Static and shared, so setmPriceUnit changes the prefix for every caller.
	 */
	public static String mPriceUnit = "\uffe5";
	/**获取价格单位*/
	public static String getmPriceUnit() {
		return mPriceUnit;
	}
	/**设置价格单位*/
	public static void setmPriceUnit(String mPriceUnit) {
		PriceUtils.mPriceUnit = mPriceUnit;
	}
	/**  
	* 获取价格字符串显示，保留两位小数
	* @param price
	* @return
	*/
	@SuppressLint("DefaultLocale")
	public static String getPriceString2show(float price) {
		// Uses the default locale, so a German locale shows 12.5 as "12,50". Rounds half up, so
		// 3.456 gives "3.46".
		return String.format("%.2f", price);
	}
	/**  
	* 获取价格字符串显示，保留两位小数
	* @param price
	* @return
	*/
	@SuppressLint("DefaultLocale")
	public static String getPriceString2show(double price) {
		return String.format("%.2f", price);
	}
	
	/**  
	* 获取带有价格符号的字符串
	* @param price
	* @return
	*/
	public static String getPriceSymbolStr2show(double price) {
		return mPriceUnit+getPriceString2show(price);
	}
	/**  
	* 获取带有价格符号的字符串
	* @param price
	* @return
	*/
	public static String getPriceSymbolStr2show(float price) {
		return mPriceUnit+getPriceString2show(price);
	}
	/**  
	* 获取带有价格符号的字符串
	* @param price
	* @return
	*/
	public static String getPriceSymbolStr2show(BigDecimal price) {
		return mPriceUnit+getPriceString2show(price);
	}
	/**  
	* 带有符号显示字符串
	* @param price
	* @return
	*/
	public static String getPriceSymbolStr2show(String price) {
		// The string is prefixed as given, with no formatting.
		return mPriceUnit+price;
	}
	/**  
	* 获取价格字符串显示，保留两位小数
	* @param price
	* @return
	*/
	public static String getPriceString2show(BigDecimal price) {
		// Converted to double before formatting, so digits beyond double precision are lost before
		// rounding. A null price throws.
		return getPriceString2show(price.doubleValue());
	}
}
