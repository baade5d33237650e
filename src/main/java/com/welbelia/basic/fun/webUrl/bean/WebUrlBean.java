/*
 * Holds one web URL entry parsed from server JSON, plus the paging position set on it through the
 * PageBuzObj methods.
 */
package com.welbelia.basic.fun.webUrl.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

/**
 * 活动资讯
 */

public class WebUrlBean implements PageBuzObj {

    public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_Sample";//本地新增id

    /**
     * Gson maps fields by name by default, so these field names must match the server's JSON keys;
     * renaming one stops it being filled.
     */
    private String Name;
    private String WebUrl;
    private String SampleId;
    private String CurrentServerTime;
    private int mPagination;
    private int mRowNumber;


    public String getWebUrl() {
        return WebUrl;
    }

    public void setWebUrl(String webUrl) {
        WebUrl = webUrl;
    }

    public String getName() {
        return Name;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    public String getSampleId() {
        return SampleId;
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
     * The server time serves as the start tag and SampleId as the id. Both are null until the bean
     * is filled from JSON.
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
     * Returns an empty bean: all strings are null and both ints are 0.
     */
    public static WebUrlBean newAdditionInstance() {
        return new WebUrlBean();
    }
}
