/*
 * A Serializable shop-category record: Gson fills it from the class-list reply by field name,
 * pages may also build one by hand, and getName picks the label for the current language.
 */
package com.welbelia.MerchantModule.bean;

import com.welbelia.utils.resource.SysRes;

import java.io.Serializable;
import java.util.Locale;

/**
 * A merchant class (shop category) as GetShopClassList returns it. The pages also build one with
 * only its English name to list that class by name.
 */
public class MerchantClass implements Serializable {
    /**
     * The field names equal the reply's JSON keys, so Gson fills them by name; a renamed field
     * stays at its default.
     */
    private long ShopClassId;
    private String ChiName;
    private String SimChiName;
    private String EngName;

    public MerchantClass() {
    }

    public MerchantClass(long shopClassId, String chiName, String simChiName, String engName) {
        ShopClassId = shopClassId;
        ChiName = chiName;
        SimChiName = simChiName;
        EngName = engName;
    }

    public long getShopClassId() {
        return ShopClassId;
    }

    public void setShopClassId(long shopClassId) {
        ShopClassId = shopClassId;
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

    /**
     * Passes the three names in the fixed order Chinese, simplified Chinese, English;
     * SysRes.getObjByLocale chooses one of them by the given locale.
     */
    public String getName(Locale currentLanguageMode) {
        return SysRes.getObjByLocale(currentLanguageMode, ChiName, SimChiName, EngName);
    }
}
