/*
 * An immutable banner record: values arrive only through the constructor and only getters read
 * them, so a banner never changes once it is built.
 */
package com.welbelia.MerchantModule.bean;

import java.io.Serializable;

/**
 * One banner of the merchant list, as GetAdsListReturnData returns it.
 */
public class AdsImageBean implements Serializable {
    /**
     * Type 1: PointValue is a merchant's shop id. Other types: PointValue is the start of a web
     * address.
     */
    public static final int TYPE_MERCHANT = 1;

    /**
     * The field names equal the server's JSON keys, so Gson fills them by name; a renamed field
     * would stay unset.
     */
    private long BannerId;
    private String Title;
    private String ImagesUrl;
    private int Type;
    private String PointValue;

    public AdsImageBean(long bannerId, String title, String imagesUrl, int type, String pointValue) {
        BannerId = bannerId;
        Title = title;
        ImagesUrl = imagesUrl;
        Type = type;
        PointValue = pointValue;
    }

    public long getBannerId() {
        return BannerId;
    }

    public String getTitle() {
        return Title;
    }

    public String getImagesUrl() {
        return ImagesUrl;
    }

    public int getType() {
        return Type;
    }

    public String getPointValue() {
        return PointValue;
    }
}
