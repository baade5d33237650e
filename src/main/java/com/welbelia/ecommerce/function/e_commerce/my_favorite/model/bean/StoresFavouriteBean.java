/*
 * Holds one favourited store entry as a FavoriteItem. StoresAdapter shows its image, name,
 * distance label and time, and the presenter casts to it for any non-zero mType to read the store
 * id for the favourite request.
 */
package com.welbelia.ecommerce.function.e_commerce.my_favorite.model.bean;

import java.io.Serializable;

public class StoresFavouriteBean implements Serializable,FavoriteItem {

    String EstateId;
    long StoreId;
    String StoreImage;
    String StoreName;
    /**
     * StoresAdapter.getDistance turns this into a label, so 120 becomes "<200m" and any negative
     * value gives an empty string.
     */
    int StoreDistance;
    long OneShopTypeId;
    long TwoShopTypeId;
    String CurrentServerTime;

    public String getEstateId() {
        return EstateId;
    }

    public void setEstateId(String EstateId) {
        this.EstateId = EstateId;
    }

    public long getStoreId() {
        return StoreId;
    }

    public String getStoreImage() {
        return StoreImage;
    }

    public String getStoreName() {
        return StoreName;
    }


    public int getStoreDistance() {
        return StoreDistance;
    }


    public long getOneShopTypeId() {
        return OneShopTypeId;
    }

    public long getTwoShopTypeId() {
        return TwoShopTypeId;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

}
