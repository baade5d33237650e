/*
 * Groups one shop-cart entry with its product groups and a checked flag for that merchant. The
 * product group list starts empty rather than null. The flag is false unless set through the
 * constructor, setIsChecked or toggle.
 */
package com.welbelia.ecommerce.function.e_commerce.bean;

import java.util.ArrayList;

public class MerchantGroup {

    private ShopCartBean mShopCartBean;

    private ArrayList<ProductGroup> mProductGroupList = new ArrayList<>();


    public ShopCartBean getShopCartBean() {
        return mShopCartBean;
    }

    public void setShopCartBean(ShopCartBean shopCartBean) {
        mShopCartBean = shopCartBean;
    }

    public ArrayList<ProductGroup> getProductGroupList() {
        return mProductGroupList;
    }

    /**
     * Replaces the list reference, so the caller's list becomes the stored one and could be null.
     */
    public void setProductGroupList(ArrayList<ProductGroup> productGroupList) {
        mProductGroupList = productGroupList;
    }

    private boolean IsChecked;

    public MerchantGroup() {
    }

    public MerchantGroup(boolean isChecked) {
        IsChecked = isChecked;
    }

    public boolean isChecked() {
        return IsChecked;
    }

    public void setIsChecked(boolean isChecked) {
        IsChecked = isChecked;
    }

    /**
     * Flips the merchant's checked flag only; the product groups are left unchanged.
     */
    public void toggle(){
        IsChecked = !IsChecked;
    }
}
