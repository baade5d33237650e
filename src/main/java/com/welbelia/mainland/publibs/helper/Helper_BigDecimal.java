/*
 * Formats amounts as text with a fixed number of decimals. One variant prepends a currency unit
 * that is kept in a static field, which the caller sets once and all calls share.
 */
package com.welbelia.mainland.publibs.helper;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class Helper_BigDecimal {
    /**
     * The prefix used by getDecimalStrWithPrefix. It must be set before that method is called;
     * while it is unset, the text "null" is prepended.
     */
    public static String mPriceUnit;
    public static String getmPriceUnit() {
        return mPriceUnit;
    }
    public static void setmPriceUnit(String mPriceUnit) {
        Helper_BigDecimal.mPriceUnit = mPriceUnit;
    }
    public static String getDecimalString(BigDecimal decimalAmount) {
        // DecimalFormat rounds HALF_EVEN by default, so a BigDecimal of 2.345 gives "2.34" and
        // 2.355 gives "2.36".
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(decimalAmount);
    }
    public static String getDecimalStringInteger(BigDecimal decimalAmount) {
        // This keeps no decimals, with HALF_EVEN rounding: 2.5 gives "2" and 3.5 gives "4".
        DecimalFormat df = new DecimalFormat("0");
        return df.format(decimalAmount);
    }
    public static String getDecimalString(double doubleAmount) {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(doubleAmount);
    }

    public static String getDecimalStrWithPrefix(BigDecimal decimalAmount) {
        DecimalFormat df = new DecimalFormat("0.00");
        String lValueStr = df.format(decimalAmount);
        return mPriceUnit+lValueStr;
    }
}
