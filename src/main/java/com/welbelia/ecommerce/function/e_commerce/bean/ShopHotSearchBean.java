/*
 * Serializable carrier of a merchant hot search word's id and name. It has the same shape as
 * HotSearchObj but is a separate type.
 */
package com.welbelia.ecommerce.function.e_commerce.bean;

import java.io.Serializable;

/**
 * One hot search word of the merchant search page.
 */
public class ShopHotSearchBean implements Serializable {

    /**
     * 0 unless set.
     */
    private long HotSearchId;
    private String Name;

    public long getHotSearchId() {
        return HotSearchId;
    }

    public void setHotSearchId(long hotSearchId) {
        HotSearchId = hotSearchId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
