/*
 * Shop record used as a paged list item. It carries the server fields and implements PageBuzObj,
 * which adds a page number and row number set from outside and exposes the server time and the id
 * as strings.
 */
package com.welbelia.fun.cbMerchant.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

public class ShopListBean implements PageBuzObj {

    long ShopId;
    long ShopClassId;
    String Logo;
    String Name;
    boolean IsPromotion;
    String CurrentServerTime;
    /**
     * Page and row position are assigned through the PageBuzObj setters; both are 0 until set.
     */
    private int mPagination;
    private int mRowNumber;

    public long getShopId() {
        return ShopId;
    }

    public void setShopId(long ShopId) {
        this.ShopId = ShopId;
    }

    public long getShopClassId() {
        return ShopClassId;
    }

    public void setShopClassId(long ShopClassId) {
        this.ShopClassId = ShopClassId;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String Logo) {
        this.Logo = Logo;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public boolean isPromotion() {
        return IsPromotion;
    }

    public void setPromotion(boolean Promotion) {
        IsPromotion = Promotion;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    public void setCurrentServerTime(String CurrentServerTime) {
        this.CurrentServerTime = CurrentServerTime;
    }

    @Override
    public int getPagination() {
        return mPagination;
    }

    @Override
    public void setPagination(int pagination) {
        mPagination = pagination;
    }

    @Override
    public int getRowNumber() {
        return mRowNumber;
    }

    @Override
    public void setRowNumber(int rowNumber) {
        mRowNumber = rowNumber;
    }

    public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_Sample";

    public static ShopListBean newAdditionInstance() {
        return new ShopListBean();
    }

    /**
     * The start tag is the server time string, and it is null until that field is set.
     */
    @Override
    public String getStartTag() {
        return CurrentServerTime;
    }

    /**
     * Gives the id as decimal text, e.g. ShopId 42 gives "42"; an unset id gives "0".
     */
    @Override
    public String getIdStr() {
        return String.valueOf(ShopId);
    }
}
