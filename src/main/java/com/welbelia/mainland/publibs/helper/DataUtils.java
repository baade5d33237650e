/*
 * Formats numbers as display text. Whole values either drop the fraction or get a fixed ".00", and
 * the rest are shown to two decimals using the default locale.
 */
package com.welbelia.mainland.publibs.helper;

import android.annotation.SuppressLint;

public class DataUtils {
    @SuppressLint("DefaultLocale")
    public static String getFloatString(float floatNum) {
        // The cast drops the fraction, so equality holds only for whole values. For example, 3.0f
        // gives "3" and 2.5f gives "2.50".
        if ((long)floatNum == floatNum) {
            return String.format("%d", (long) floatNum);
        } else {
            return String.format("%.2f", floatNum);
        }
    }

    @SuppressLint("DefaultLocale")
    public static String getSquareString2show(double price) {
        // A whole price still shows two decimals. For example, 3.0 gives "3.00" and 3.456 gives
        // "3.46".
        if (((long)price) == price) {
            return String.format("%d", ((long)price)) + ".00";
        } else {
            return String.format("%.2f", price);
        }
    }
}
