/*
 * A Serializable merchant summary: Gson fills it from the list reply, the setters let code build
 * or adjust one, and getName resolves its label by locale; the detail page receives it as a
 * fragment argument.
 */
package com.welbelia.MerchantModule.bean;

import com.welbelia.utils.resource.SysRes;

import java.io.Serializable;
import java.util.Locale;

/**
 * One merchant of a list, as GetShopsListByClass returns it. It travels as a fragment argument to
 * the detail page, which loads the rest by ShopId.
 */
public class MerchantItem implements Serializable {
    /**
     * The field names equal the reply's JSON keys, so Gson matches them by name; renaming one
     * leaves it unset.
     */
    private long ShopId;
    private String ChiName;
    private String SimChiName;
    private String EngName;
    private String UserId;
    private String ShopIconPath;
    private boolean IsOnlineCall;

    public long getShopId() {
        return ShopId;
    }

    public void setShopId(long shopId) {
        ShopId = shopId;
    }

    public String getChiName() {
        return ChiName;
    }

    public void setChiName(String chiName) {
        ChiName = chiName;
    }

    public String getSimChiName() {
        return SimChiName;
    }

    public void setSimChiName(String simChiName) {
        SimChiName = simChiName;
    }

    public String getEngName() {
        return EngName;
    }

    public void setEngName(String engName) {
        EngName = engName;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getShopIconPath() {
        return ShopIconPath;
    }

    public void setShopIconPath(String shopIconPath) {
        ShopIconPath = shopIconPath;
    }

    /**
     * Whether the merchant takes orders online (shown instead of its phone).
     */
    public boolean isOnlineCall() {
        return IsOnlineCall;
    }

    public void setIsOnlineCall(boolean isOnlineCall) {
        IsOnlineCall = isOnlineCall;
    }

    /**
     * Passes the Chinese, simplified Chinese and English names to SysRes, which chooses one of
     * them by the locale.
     */
    public String getName(Locale currentLanguageMode) {
        return SysRes.getObjByLocale(currentLanguageMode, ChiName, SimChiName, EngName);
    }
}
