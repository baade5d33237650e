/*
 * Wraps the advertisements of one ad position in a single ArrayList field behind a getter and
 * setter; the field stays null until set.
 */
package com.welbelia.ecommerce.function.e_commerce.panic_buy.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The advertisements of one ad position (GetLimitBuyAdList).
 */
public class FlashSaleAdsBean implements Serializable {

    private ArrayList<AdvertisementListBean> Advertisement;

    public ArrayList<AdvertisementListBean> getAdvertisement() {
        return Advertisement;
    }

    public void setAdvertisement(ArrayList<AdvertisementListBean> advertisement) {
        Advertisement = advertisement;
    }
}
