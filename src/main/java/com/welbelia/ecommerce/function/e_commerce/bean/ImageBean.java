/*
 * A Serializable wrapper around one image URL, with a helper that turns a list of these beans into
 * a list of plain URL strings.
 */
package com.welbelia.ecommerce.function.e_commerce.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ImageBean implements Serializable {

    private String ImageUrl;    // 图片路径

    public ImageBean() {
    }

    public ImageBean(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    /**
     * Keeps the input order and copies null URLs as null. A null input list throws
     * NullPointerException when size() is called.
     */
    public static ArrayList<String> getImageUrlArrayList(ArrayList<ImageBean> imageBeans) {
        final ArrayList<String> arrayList = new ArrayList<>();
        for (int i = 0; i < imageBeans.size(); ++i) {
            arrayList.add(imageBeans.get(i).getImageUrl());
        }
        return arrayList;
    }
}
