/*
 * Read-only holder of one shop's detail. RcShopDetailFragment reads it to fill its views and to
 * build the contact rows. Only getImageStrList does any work: it splits the picture string.
 */
package com.welbelia.fun.cbMerchant.model.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * One shop's detail (GetShopDetails). The capitalised fields match the JSON keys that Gson fills
 * by default. ImageList holds the shop's pictures as one comma-joined string, like the other
 * image lists of the app.
 */
public class ShopDetailBean implements Serializable {

    /**
     * There are no setters, so only deserialisation fills these fields; a key missing from the
     * reply leaves null, 0 or false.
     */
    long ShopId;
    long ShopClassId;
    String ShopClassName;
    String Name;
    String Logo;
    String ImageList;
    String Introduction;
    String Address;
    String OpeningHours;
    String Telephone;
    String Email;
    String Website;
    /**
     * When false, RcShopDetailFragment hides the promotion line even if PromotionContent has text.
     */
    boolean IsPromotion;
    String PromotionContent;

    public long getShopId() {
        return ShopId;
    }

    public long getShopClassId() {
        return ShopClassId;
    }

    public String getShopClassName() {
        return ShopClassName;
    }

    public String getName() {
        return Name;
    }

    public String getLogo() {
        return Logo;
    }

    /**
     * The pictures one by one; an empty array when there are none.
     */
    public String[] getImageStrList() {
        // Null and "" both give an empty array, so callers can test the length alone.
        if (TextUtils.isEmpty(ImageList)) {
            return new String[0];
        }
        // Splits on commas only: "a,b" gives two entries, a trailing comma adds none, and spaces
        // are kept.
        return ImageList.split(",");
    }

    public String getIntroduction() {
        return Introduction;
    }

    public String getAddress() {
        return Address;
    }

    public String getOpeningHours() {
        return OpeningHours;
    }

    public String getTelephone() {
        return Telephone;
    }

    public String getEmail() {
        return Email;
    }

    public String getWebsite() {
        return Website;
    }

    public boolean isPromotion() {
        return IsPromotion;
    }

    public String getPromotionContent() {
        return PromotionContent;
    }
}
