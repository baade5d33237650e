/*
 * Serializable holder for one shop class: a numeric id that defaults to 0 and a display name, each
 * with a plain getter and setter.
 */
package com.welbelia.fun.cbMerchant.model.bean;

import java.io.Serializable;

public class ShopClassListBean implements Serializable {

    long ShopClassId;
    String Name;

    public long getShopClassId() {
        return ShopClassId;
    }

    public void setShopClassId(long ShopClassId) {
        this.ShopClassId = ShopClassId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }


}
