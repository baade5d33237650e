/*
 * Formats a price for display: zero shows as the module's localized "free" text, and any other
 * value shows as a dollar sign followed by two decimals.
 */
package com.welbelia.fun.l_register_activity.pub;

import android.annotation.SuppressLint;

import com.welbelia.fun.l_register_activity.ActivityRegisterModule;
import com.welbelia.fun.l_register_activity.R;

import java.math.BigDecimal;

public class Helper_Price {

    @SuppressLint("DefaultLocale")
    public static String getPriceString2show(BigDecimal price){
        String r;
        // compareTo ignores scale, so 0 and 0.00 both count as zero; null counts as free too.
        if(price == null || price.compareTo(BigDecimal.ZERO) == 0){
            r = ActivityRegisterModule.getInstance().getContext().getString(R.string.util_text_free);
        } else {
            // Goes through double, so %.2f rounds half up; 1.005 may print as 1.00 because of the
            // double conversion.
            r = String.format("$%.2f", price.doubleValue());
        }

        return r;//按需变更单位
    }

    @SuppressLint("DefaultLocale")
    public static String getPriceString2show(double price){
        String r;
        if(new Double(0).equals(Double.valueOf(price))){
            r = ActivityRegisterModule.getInstance().getContext().getString(R.string.util_text_free);
        } else {
            r = String.format("$%.2f", price);
        }
        return r;//按需变更单位
    }
}
