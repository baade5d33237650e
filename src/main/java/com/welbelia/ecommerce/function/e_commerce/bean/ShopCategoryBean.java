/*
 * Serializable carrier of a merchant category's id and name, with plain getters and setters and no
 * checks.
 */
package com.welbelia.ecommerce.function.e_commerce.bean;

import java.io.Serializable;

/**
 * One merchant category of the merchant list filter.
 */
public class ShopCategoryBean implements Serializable {

    /**
     * 0 unless set.
     */
    private long ShopCategoryId;
    private String Name;

    public long getShopCategoryId() {
        return ShopCategoryId;
    }

    public void setShopCategoryId(long shopCategoryId) {
        ShopCategoryId = shopCategoryId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
