/*
 * A serializable bean filled through the no-argument constructor, carrying the class id, the names
 * in three languages and a server time. The PageBuzObj methods let the shared paging code treat it
 * as a page item. Pagination and row number are bookkeeping held on the bean, while the start tag
 * and the id reuse reply fields.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.malClass.malClassTwo.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

import java.io.Serializable;

/**
 * Second-level fault class, as GetItemClass lists it under a first-level class. getStartTag
 * exposes CurrentServerTime and getIdStr exposes ItemClassId.
 */
public class MalClassTwoBean implements PageBuzObj, Serializable {

    public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_MalClassTwo";

    private String CurrentServerTime;
    private String ItemClassId;
    private String ItemSimChiName;
    private String ItemEngName;
    private String ItemChiName;
    /**
     * Both values start at 0 and change only through the PageBuzObj setters.
     */
    private int mPagination;
    private int mRowNumber;

    public MalClassTwoBean() {
    }

    /**
     * Sets only the id and the Chinese name.
     */
    public MalClassTwoBean(String itemClassId, String itemChiName) {
        // The other names and CurrentServerTime stay null, so getStartTag returns null for beans
        // built this way.
        ItemClassId = itemClassId;
        ItemChiName = itemChiName;
    }

    public String getItemClassId() {
        return ItemClassId;
    }

    public String getItemSimChiName() {
        return ItemSimChiName;
    }

    public String getItemEngName() {
        return ItemEngName;
    }

    public String getItemChiName() {
        return ItemChiName;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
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
        return CurrentServerTime;
    }

    @Override
    public String getIdStr() {
        return ItemClassId;
    }
}
