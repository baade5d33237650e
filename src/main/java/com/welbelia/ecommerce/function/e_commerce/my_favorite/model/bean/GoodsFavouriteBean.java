/*
 * Holds one favourited goods entry as a FavoriteItem. GoodsAdapter renders its image, name, price
 * and time, and the presenter casts to it when mType is 0 to read the goods id for the favourite
 * request.
 */
package com.welbelia.ecommerce.function.e_commerce.my_favorite.model.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class GoodsFavouriteBean implements Serializable,FavoriteItem {

    String EstateId;
    long GoodsId;
    String GoodsImage;
    String GoodsName;
    /**
     * GoodsAdapter formats this with the pattern "0.00", so 12.5 shows as 12.50.
     */
    BigDecimal GoodsPrice;
    String CurrentServerTime;

    public String getEstateId() {
        return EstateId;
    }

    public void setEstateId(String EstateId) {
        this.EstateId = EstateId;
    }

    public long getGoodsId() {
        return GoodsId;
    }

    public String getGoodsImage() {
        return GoodsImage;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public BigDecimal getGoodsPrice() {
        return GoodsPrice;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }
}
