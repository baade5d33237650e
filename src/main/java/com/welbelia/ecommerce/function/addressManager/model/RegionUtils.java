/*
 * Formats a chosen area, city and province into display text for the current language. When the
 * configured locale equals Locale.ENGLISH, the parts run from smallest to largest, joined by
 * commas, and the street detail goes first. For any other locale they run from largest to
 * smallest, joined by spaces, and the detail goes last. Empty or null names are dropped, so no
 * separator is doubled.
 */
package com.welbelia.ecommerce.function.addressManager.model;

import android.text.TextUtils;

import com.welbelia.ecommerce.function.e_commerce.ECommerce;

import java.util.ArrayList;
import java.util.Locale;

public class RegionUtils {


    /**
     * 获取完整的地址字符串
     */
    public static String getSelectedFullAddressText(String areaName, String cityName, String provinceName, String addressDetail) {

        String lSelectedRegionText = getSelectedRegionText(areaName, cityName, provinceName);
        Locale lLanguageMode = ECommerce.getConfiguration().getLanguageMode();
        // Example: detail 12 Main St with only the city Shanghai set gives 12 Main St,Shanghai in
        // English and Shanghai 12 Main St otherwise. A null detail is printed as the text null by
        // string concatenation.
        if (Locale.ENGLISH.equals(lLanguageMode)) {
            return addressDetail + "," + lSelectedRegionText;
        } else {
            return lSelectedRegionText + " " + addressDetail;
        }
    }

    /**
     * 获得所在地区的文字描述
     */
    public static String getSelectedRegionText(String areaName, String cityName, String maxProvinceName) {
        String lSelectedRegionText;
        Locale lLanguageMode = ECommerce.getConfiguration().getLanguageMode();
        // equals compares language, country and variant, so a locale such as en_US takes the other
        // branch.
        if (Locale.ENGLISH.equals(lLanguageMode)) {
            lSelectedRegionText = getSelectedRegionEngText(areaName, cityName, maxProvinceName);
        } else {
            lSelectedRegionText = getSelectedRegionChiText(maxProvinceName, cityName, areaName);
        }
        return lSelectedRegionText;
    }

    //由小到大 英文地址
    public static String getSelectedRegionEngText(String areaName, String cityName, String provinceName) {
        StringBuilder lStringBuilder = new StringBuilder();
        ArrayList<String> lStrings = new ArrayList<String>();
        if (!TextUtils.isEmpty(areaName)) {
            lStrings.add(areaName);
        }
        if (!TextUtils.isEmpty(cityName)) {
            lStrings.add(cityName);
        }
        if (!TextUtils.isEmpty(provinceName)) {
            lStrings.add(provinceName);
        }
        for (int lI = 0; lI < lStrings.size(); lI++) {
            String lRegionName = lStrings.get(lI);
            // The first kept name gets no separator; with area, city and province all set, the
            // result is area,city,province.
            if (lI == 0) {
                lStringBuilder.append(lRegionName);
            } else {
                lStringBuilder.append(",").append(lRegionName);
            }
        }
        return lStringBuilder.toString();
    }

    //由大到小
    public static String getSelectedRegionChiText(String provinceName, String cityName, String areaName) {
        StringBuilder lStringBuilder = new StringBuilder();
        ArrayList<String> lStrings = new ArrayList<String>();
        if (!TextUtils.isEmpty(provinceName)) {
            lStrings.add(provinceName);
        }
        if (!TextUtils.isEmpty(cityName)) {
            lStrings.add(cityName);
        }
        if (!TextUtils.isEmpty(areaName)) {
            lStrings.add(areaName);
        }
        for (int lI = 0; lI < lStrings.size(); lI++) {
            String lRegionName = lStrings.get(lI);
            // Same join with a space; for example, a province and city with no area gives the
            // province, a space, then the city.
            if (lI == 0) {
                lStringBuilder.append(lRegionName);
            } else {
                lStringBuilder.append(" ").append(lRegionName);
            }
        }
        return lStringBuilder.toString();
    }

}
