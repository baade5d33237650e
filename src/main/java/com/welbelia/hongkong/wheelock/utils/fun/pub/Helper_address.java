/*
 * Builds display strings for a unit address from building, floor and unit. One variant uses a
 * localized resource format and the other a fixed clerk format.
 */
package com.welbelia.hongkong.wheelock.utils.fun.pub;

import android.content.Context;

import com.welbelia.hongkong.wheelock.utils.R;

public class Helper_address {
    public static String getAddressFormatString(Context context, String building, String floor, String unit) {
        String lUnitAddress;
        // For a building of "House" or "HSE" the floor is ignored and only the unit is appended.
        if ("House".equals(building) || "HSE".equals(building)) {
            lUnitAddress = "House " + unit;
        } else {
            lUnitAddress = String.format(context.getString(R.string.handover_unitAddr_format), building, floor, unit);
        }
        return lUnitAddress;
    }
    public static String getAddressClerkFormatString(String building, String floor, String unit) {
        String lUnitAddress;
        if ("House".equals(building) || "HSE".equals(building)) {
            lUnitAddress = "House " + unit;
        } else {
            // For building 2, floor 15, unit A this yields "T2-15A".
            lUnitAddress = String.format("T%1$s-%2$s%3$s", building, floor, unit);
        }
        return lUnitAddress;
    }

}
