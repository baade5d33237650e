/*
 * A paging item carrying a display name, a server time string and an id. Nothing in this class
 * assigns the three string fields. Pagination and row number are held for the PageBuzObj contract.
 * The server time doubles as the start tag, and SampleId serves as the id string.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

public class SampleBean implements PageBuzObj{
    public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_Sample";

    private String ChiName;
    private String CurrentServerTime;
    private String SampleId;

    private int mPagination;
    private int mRowNumber;

    public SampleBean() {
    }

    public String getChiName() {
        return ChiName;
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
        this.mPagination = pagination;
    }

    @Override
    public int getRowNumber() {
        return mRowNumber;
    }

    @Override
    public void setRowNumber(int rowNumber) {
        this.mRowNumber = rowNumber;
    }

    /**
     * Paging code reading the start tag receives the raw server time string, null until it is
     * filled.
     */
    @Override
    public String getStartTag() {
        return CurrentServerTime;
    }

    @Override
    public String getIdStr() {
        return SampleId;
    }

    /**
     * Returns a bean whose strings are all null and whose ints are all 0.
     */
    public static SampleBean newAdditionInstance() {
        return new SampleBean();
    }


}
