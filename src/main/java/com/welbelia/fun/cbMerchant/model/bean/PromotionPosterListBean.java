/*
 * Serializable holder for one promotion poster, pairing two strings, a thumbnail and a full image
 * URL, each with a plain getter and setter.
 */
package com.welbelia.fun.cbMerchant.model.bean;

import java.io.Serializable;

public class PromotionPosterListBean implements Serializable {

    String Thumbnail;
    String ImageUrl;

    public String getThumbnail() {
        return Thumbnail;
    }

    public void setThumbnail(String Thumbnail) {
        this.Thumbnail = Thumbnail;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String ImageUrl) {
        this.ImageUrl = ImageUrl;
    }
}
