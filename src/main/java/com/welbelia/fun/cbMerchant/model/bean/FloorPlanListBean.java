/*
 * Plain data holder for one floor plan, handed in lists to RcShopClassListView.showFloorPlanSucc.
 */
package com.welbelia.fun.cbMerchant.model.bean;

import java.io.Serializable;

/**
 * One floor plan of the retail centre: its name (e.g. the floor) and the plan's picture. The field
 * names match the JSON keys that Gson fills by default.
 */
public class FloorPlanListBean implements Serializable {

    /**
     * The capitalised names must stay as they are: renaming a field stops it from being filled.
     */
    String Name;
    String ImageUrl;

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
}
