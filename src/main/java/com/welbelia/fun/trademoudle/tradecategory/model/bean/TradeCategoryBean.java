/*
 * Holds one trade category record (id, name, order index, server time) plus the page number and
 * row number that list paging sets through the PageBuzObj methods. No setter in this class writes
 * CurrentServerTime, yet getStartTag returns it as the paging start tag.
 */
package com.welbelia.fun.trademoudle.tradecategory.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

public class TradeCategoryBean implements PageBuzObj {
    public final static String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_TradeCategory";

    private String CurrentServerTime;
    private long TradeCategoryId;
    private long OrderIndex;
    private String Name;
    private int mPagination;
    private int mRowNumber;

    public void setTradeCategoryId(long TradeCategoryId) {
        this.TradeCategoryId = TradeCategoryId;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public long getOrderIndex() {
        return OrderIndex;
    }

    public void setOrderIndex(long orderIndex) {
        OrderIndex = orderIndex;
    }

    public TradeCategoryBean() {
    }

    public TradeCategoryBean(long tradecategoryId, String name) {
        TradeCategoryId = tradecategoryId;
        Name = name;
    }

    /**
     * Returns a blank bean with id 0 and a null name, so getIdStr on it gives "0".
     */
    public static TradeCategoryBean newAdditionInstance() {
        return new TradeCategoryBean();
    }

    public String getName() {
        return Name;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    public long getTradeCategoryId() {
        return TradeCategoryId;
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

    @Override
    public String getStartTag() {
        // The start tag is the server time string, so it is null unless that field has been
        // filled.
        return CurrentServerTime;
    }

    @Override
    public String getIdStr() {
        // Turns the numeric id into text for the paging layer, e.g. id 42 becomes "42".
        return String.valueOf(TradeCategoryId);
    }


}
