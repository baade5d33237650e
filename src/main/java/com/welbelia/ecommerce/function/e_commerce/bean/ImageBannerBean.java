/*
 * Serializable carrier pairing a banner image URL with its point id, with plain getters and
 * setters.
 */
package com.welbelia.ecommerce.function.e_commerce.bean;

import java.io.Serializable;

/**
 * One banner image (user activity page).
 */
public class ImageBannerBean implements Serializable {

    /**
     * 0 unless set.
     */
    private long PointId;
    private String ImageUrl;

    public long getPointId() {
        return PointId;
    }

    public void setPointId(long pointId) {
        PointId = pointId;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }
}
