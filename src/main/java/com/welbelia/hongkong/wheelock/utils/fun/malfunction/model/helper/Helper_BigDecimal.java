/*
 * Formats amounts as text with DecimalFormat, either to two decimals or to a whole number, and can
 * prefix a currency unit kept in one static field shared by all callers.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.helper;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 描述(BigDecimal辅助类)
 */

public class Helper_BigDecimal {
    public static String mPriceUnit;

    public static String getmPriceUnit() {
        return mPriceUnit;
    }

    public static void setmPriceUnit(String mPriceUnit) {
        Helper_BigDecimal.mPriceUnit = mPriceUnit;
    }

    /**
     * 方法：保留2位小数<br/>
     */
    public static String getDecimalString(BigDecimal decimalAmount){
        // Default rounding is HALF_EVEN, so 2.345 gives "2.34" and 2.355 gives "2.36"; the
        // separator follows the default locale.
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(decimalAmount);
    }

    /**
     * 方法：保留整数<br/>
     */
    public static String getDecimalStringInteger(BigDecimal decimalAmount){
        DecimalFormat df = new DecimalFormat("0");
        return df.format(decimalAmount);
    }

    /**
     * 方法：保留2位小数<br/>
     */
    public static String getDecimalString(double doubleAmount){
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(doubleAmount);
    }
    /**
     * 方法：保留2位小数（加上货币前缀）<br/>
     */
    public static String getDecimalStrWithPrefix(BigDecimal decimalAmount){
        DecimalFormat df = new DecimalFormat("0.00");
        String lValueStr = df.format(decimalAmount);
        // setmPriceUnit must run first; an unset unit is joined as the text "null".
        return mPriceUnit + lValueStr;
    }
}
