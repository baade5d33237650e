/*
 * Turns a meeting-room price into display text. Null or zero gives the free text, read through
 * EmModule's context, so EmModule.init must have run. Any other value gives a dollar string.
 */
package com.welbelia.fun.easyMeeting.impl.view;

import android.annotation.SuppressLint;

import com.welbelia.fun.easyMeeting.EmModule;
import com.welbelia.fun.easyMeeting.impl.R;

import java.math.BigDecimal;

/**
 * A price as the meeting-room pages show it: "Free" for zero, else dollars with two decimals.
 */
public class Helper_Price {

    /**
     * The format call uses the default locale, which lint flags. So the decimal mark follows the
     * device's locale.
     */
    @SuppressLint("DefaultLocale")
    public static String getPriceString2show(BigDecimal price) {
        String r;
        // compareTo ignores scale, so both 0 and 0.00 show as free; no price counts as free too.
        if (price == null || price.compareTo(BigDecimal.ZERO) == 0) {
            r = EmModule.getInstance().getContext().getString(R.string.util_text_free);
        } else {
            // Goes through double and rounds to two places. Example: 12.5 gives $12.50 and 3.456
            // gives $3.46.
            r = String.format("$%.2f", price.doubleValue());
        }
        return r;
    }
}
