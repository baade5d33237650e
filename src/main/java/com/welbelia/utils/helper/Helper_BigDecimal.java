/*
 * Formats amounts as plain decimal strings using Locale.US, so the decimal separator is a dot
 * whatever the device locale is. It can also put in front a price unit held in a static field that
 * the whole process shares.
 */
package com.welbelia.utils.helper;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class Helper_BigDecimal {
    /**
     * Prefix used by getDecimalStrWithPrefix; set it through setmPriceUnit before formatting
     * prices.
     */
    public static String mPriceUnit;

    public static String getmPriceUnit() {
        return mPriceUnit;
    }

    public static void setmPriceUnit(String priceStr) {
        mPriceUnit = priceStr;
    }

    public static String getDecimalString(BigDecimal decimalAmount) {
        DecimalFormat lDecFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        // Two fixed decimals: 3.456 gives 3.46, and 3 gives 3.00.
        lDecFormat.applyPattern("0.00");
        return lDecFormat.format(decimalAmount);
    }

    public static String getDecimalStringInteger(BigDecimal _BigDecimal) {
        DecimalFormat lDecFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        // No decimals, with DecimalFormat's default half-even rounding: 7.5 gives 8 and 2.5 gives
        // 2.
        lDecFormat.applyPattern("0");
        return lDecFormat.format(_BigDecimal);
    }

    public static String getDecimalString(double _Double) {
        DecimalFormat lDecFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        lDecFormat.applyPattern("0.00");
        return lDecFormat.format(_Double);
    }

    public static String getDecimalStrWithPrefix(BigDecimal _BigDecimal) {
        DecimalFormat lDecFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        lDecFormat.applyPattern("0.00");
        String lValueStr = lDecFormat.format(_BigDecimal);
        return Helper_BigDecimal.mPriceUnit + lValueStr;
    }
}
