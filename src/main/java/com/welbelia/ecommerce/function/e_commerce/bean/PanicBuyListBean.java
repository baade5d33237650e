/*
 * Wraps one list of PanicBuyBean. The getter returns the stored list itself, not a copy, so
 * changes made by a caller are seen by every other holder. The list is null until set.
 */
package com.welbelia.ecommerce.function.e_commerce.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The products of one flash-sale time slot (GetLimitTimeProductV3).
 */
public class PanicBuyListBean implements Serializable {

    private ArrayList<PanicBuyBean> ProductList;

    public ArrayList<PanicBuyBean> getProductList() {
        return ProductList;
    }

    public void setProductList(ArrayList<PanicBuyBean> productList) {
        ProductList = productList;
    }
}
