/*
 * Groups one merchant of the home feed with its products: shop id, name, logo, introduction and
 * type, plus a list of Product4Home rows. The view gets lists of these page by page through
 * ECHomeView's first-page and more callbacks.
 */
package com.welbelia.ecommerce.function.e_commerce.home.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A merchant of the shop home feed (GetHomePageProductList) with up to three of its products.
 */
public class MerchantProduct4Home implements Serializable {

    private long ShopId;
    private String ShopName;
    private String ShopLogo;
    private String ShopIntroduct;
    private int ShopType;
    /**
     * Declared as ArrayList rather than List so the field is Serializable along with the bean; it
     * stays null until set, and the getter returns this list itself, so changing it changes the
     * bean.
     */
    private ArrayList<Product4Home> ProductList;

    public long getShopId() {
        return ShopId;
    }

    public void setShopId(long shopId) {
        ShopId = shopId;
    }

    public String getShopName() {
        return ShopName;
    }

    public void setShopName(String shopName) {
        ShopName = shopName;
    }

    public String getShopLogo() {
        return ShopLogo;
    }

    public void setShopLogo(String shopLogo) {
        ShopLogo = shopLogo;
    }

    public String getShopIntroduct() {
        return ShopIntroduct;
    }

    public void setShopIntroduct(String shopIntroduct) {
        ShopIntroduct = shopIntroduct;
    }

    public int getShopType() {
        return ShopType;
    }

    public void setShopType(int shopType) {
        ShopType = shopType;
    }

    public ArrayList<Product4Home> getProductList() {
        return ProductList;
    }

    public void setProductList(ArrayList<Product4Home> productList) {
        ProductList = productList;
    }
}
