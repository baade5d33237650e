/*
 * Serializable holder for one picture address, which can be built empty and filled through the
 * setter or given the address at construction.
 */
package com.welbelia.utils.widget.multiImageView.model.bean;

import java.io.Serializable;

/**
 * One picture address in a server result, e.g. an entry of a trade's ImageListEntity
 * ({"ImageUrl": "..."}).
 */
public class ImageUrlBean implements Serializable {

    private String ImageUrl;

    public ImageUrlBean() {
    }

    public ImageUrlBean(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }
}
