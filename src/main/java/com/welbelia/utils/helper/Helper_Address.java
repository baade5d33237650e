/*
 * Builds one-line unit addresses. A building of House or HSE becomes House followed by the unit;
 * otherwise building, floor and unit fill a format, which is a localized string resource in one
 * method and a fixed pattern in the other.
 */
package com.welbelia.utils.helper;

import android.content.Context;

import com.welbelia.utils.R;

public class Helper_Address {

    public static String getAddressFormatString(Context context, String building, String floor, String unit) {
        String lUnitAddress;
        if ("House".equals(building) || "HSE".equals(building)) {
            lUnitAddress = "House " + unit;
        } else {
            lUnitAddress = String.format(context.getString(R.string.utils_estate_unitAddress_format), building, floor, unit);
        }
        return lUnitAddress;
    }

    public static String getAddressClerkFormatString(String building,
                                                    String floor, String unit) {
        String lUnitAddress;
        if ("House".equals(building) || "HSE".equals(building)) {
            lUnitAddress = "House " + unit;
        } else {
            // Building 5, floor 12, unit A gives T5-12A.
            lUnitAddress = String.format("T%1$s-%2$s%3$s", building, floor, unit);
        }
        return lUnitAddress;
    }


}
