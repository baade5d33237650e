/*
 * Carries one advertisement with a getter and setter per field; it also implements the
 * FlashSaleListBean marker, so ads can share a list with other flash-sale rows, and ECHomeView
 * takes lists of it for the home banner.
 */
package com.welbelia.ecommerce.function.e_commerce.panic_buy.model.bean;

import java.io.Serializable;

/**
 * One advertisement (GetLimitBuyAdList). AdType: 1 merchant (PointId is the shop id), 2 product
 * (PointId is the product id), 3 external web link, 4 app download, 5 investment dialog.
 */
public class AdvertisementListBean implements Serializable, FlashSaleListBean {

    /**
     * AdvertisementId names the ad itself while PointId names its target as AdType says, so two
     * ads may share a PointId.
     */
    private long AdvertisementId;
    private long PointId;
    /**
     * A long, and Java cannot switch on a long, so callers compare with if or cast first; values
     * outside 1 to 5 match none of the listed types.
     */
    private long AdType;
    private String Name;
    private String ImageUrl;
    /**
     * Kept as the raw server string; nothing here parses or compares it.
     */
    private String LastUpdateTime;
    private String AdExternalLinksWebURL;
    private String AndroidDownLoadURL;
    private String TEL;
    private String Content;

    public long getAdvertisementId() {
        return AdvertisementId;
    }

    public void setAdvertisementId(long advertisementId) {
        AdvertisementId = advertisementId;
    }

    public long getPointId() {
        return PointId;
    }

    public void setPointId(long pointId) {
        PointId = pointId;
    }

    public long getAdType() {
        return AdType;
    }

    public void setAdType(long adType) {
        AdType = adType;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getLastUpdateTime() {
        return LastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        LastUpdateTime = lastUpdateTime;
    }

    public String getAdExternalLinksWebURL() {
        return AdExternalLinksWebURL;
    }

    public void setAdExternalLinksWebURL(String adExternalLinksWebURL) {
        AdExternalLinksWebURL = adExternalLinksWebURL;
    }

    public String getAndroidDownLoadURL() {
        return AndroidDownLoadURL;
    }

    public void setAndroidDownLoadURL(String androidDownLoadURL) {
        AndroidDownLoadURL = androidDownLoadURL;
    }

    public String getTEL() {
        return TEL;
    }

    public void setTEL(String tEL) {
        TEL = tEL;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }
}
