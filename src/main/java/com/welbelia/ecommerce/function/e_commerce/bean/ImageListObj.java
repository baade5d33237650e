/*
 * Holds an image-list id and URL, which have getters but no setters or constructor, so they keep
 * their default values unless filled through deserialization. The constants give integer codes 1
 * to 7 for image categories, and POST_ID is a long of 0.
 */
package com.welbelia.ecommerce.function.e_commerce.bean;

import java.io.Serializable;

@SuppressWarnings("UnusedDeclaration")
public class ImageListObj implements Serializable {

    public static final long POST_ID = 0;

    public static final int POST_IMAGE = 1;

    public static final int PRODUCT_IMAGE = 2;

    public static final int PRODUCT_DETAIL_IMAGE = 3;

    public static final int MERCHANT_IMAGE = 4;

    public static final int MERCHANT_EVALUATE_IMAGE = 5;

    public static final int PRODUCT_EVALUATE_IMAGE = 6;

    public static final int ORDER_CANCLE_IMAGE = 7;


    private long ImageListId;
    private String ImageUrl;

    public String getImageUrl() {
        return ImageUrl;
    }

    public long getImageListId() {
        return ImageListId;
    }
}
