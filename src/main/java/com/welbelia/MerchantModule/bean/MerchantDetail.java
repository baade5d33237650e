/*
 * A read-only record of one merchant's detail page: Gson fills the fields from the server reply,
 * and the getters hand them out, resolving each three-script text through SysRes by the caller's
 * locale. getDesc joins the caption and the description, and getImageList turns the comma string
 * into a list the picture pager can always show.
 */
package com.welbelia.MerchantModule.bean;

import com.welbelia.utils.resource.SysRes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

/**
 * A merchant's detail, as GetShopDetailsV2 returns it. Texts come in Chinese, simplified Chinese
 * and English; the locale picks one.
 */
public class MerchantDetail implements Serializable {
    /**
     * No setters exist: Gson fills these fields by their names, which equal the reply's JSON keys,
     * so renaming one leaves it empty.
     */
    private long ShopId;
    private String UserId;
    private String ChiName;
    private String SimChiName;
    private String EngName;
    private String ChiCaption;
    private String SimChiCaption;
    private String EngCaption;
    private String ChiDescription;
    private String SimChiDescription;
    private String EngDescription;
    private String ChiAdd;
    private String SimChiAdd;
    private String EngAdd;
    private String Phone;
    private String WebLink;
    private String MenuWebLink;
    private String ChiCouponPdf;
    private String SimChiCouponPdf;
    private String EngCouponPdf;
    /**
     * Picture addresses joined by commas.
     */
    private String ImageList;
    private String ShopIconPath;
    /**
     * "latitude,longitude"
     */
    private String LocationAxis;
    private long Integral;
    private boolean IsCatering;
    private boolean IsOnlineCall;

    public long getShopId() {
        return ShopId;
    }

    public String getUserId() {
        return UserId;
    }

    /**
     * Each per-script getter passes its three values to SysRes in the order Chinese, simplified
     * Chinese, English.
     */
    public String getName(Locale currentLanguageMode) {
        return SysRes.getObjByLocale(currentLanguageMode, ChiName, SimChiName, EngName);
    }

    public String getCaption(Locale currentLanguageMode) {
        return SysRes.getObjByLocale(currentLanguageMode, ChiCaption, SimChiCaption, EngCaption);
    }

    public String getDescription(Locale currentLanguageMode) {
        return SysRes.getObjByLocale(currentLanguageMode, ChiDescription, SimChiDescription, EngDescription);
    }

    /**
     * The text of the detail page: the caption, then the description.
     */
    public String getDesc(Locale currentLanguageMode) {
        String lCaption = getCaption(currentLanguageMode);
        String lDescription = getDescription(currentLanguageMode);
        // A missing or empty caption returns the description unchanged, and that description may
        // itself be null or empty.
        if (lCaption == null || lCaption.isEmpty()) {
            return lDescription;
        }
        if (lDescription == null || lDescription.isEmpty()) {
            return lCaption;
        }
        // When both are present, caption "Open daily" and description "Free parking" give "Open
        // daily<br/>Free parking", joined by an HTML line break.
        return lCaption + "<br/>" + lDescription;
    }

    public String getAdd(Locale currentLanguageMode) {
        return SysRes.getObjByLocale(currentLanguageMode, ChiAdd, SimChiAdd, EngAdd);
    }

    public String getPhone() {
        return Phone;
    }

    public String getWebLink() {
        return WebLink;
    }

    public String getMenuWebLink() {
        return MenuWebLink;
    }

    public String getCouponPdf(Locale currentLanguageMode) {
        return SysRes.getObjByLocale(currentLanguageMode, ChiCouponPdf, SimChiCouponPdf, EngCouponPdf);
    }

    /**
     * Never empty: without pictures the list holds one empty address, so the pager still shows
     * its default image.
     */
    public ArrayList<String> getImageList() {
        // A new list is built on each call, so callers may change it without touching the stored
        // string.
        ArrayList<String> lImageList = new ArrayList<>();
        if (ImageList == null || ImageList.isEmpty()) {
            lImageList.add("");
        } else {
            // String.split drops trailing empty strings: "a.jpg,b.jpg," gives two entries, while
            // "a.jpg,,b.jpg" keeps an empty entry in the middle.
            for (String lImage : ImageList.split(",")) {
                lImageList.add(lImage);
            }
        }
        return lImageList;
    }

    public String getShopIconPath() {
        return ShopIconPath;
    }

    public String getLocationAxis() {
        return LocationAxis;
    }

    public long getIntegral() {
        return Integral;
    }

    /**
     * Caterers show a menu; other merchants show a product list.
     */
    public boolean isCatering() {
        return IsCatering;
    }

    public boolean isOnlineCall() {
        return IsOnlineCall;
    }
}
