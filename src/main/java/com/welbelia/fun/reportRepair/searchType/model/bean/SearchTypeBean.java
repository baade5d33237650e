/*
 * Gson fills the three named fields from a reply; the paging code stores the paging position
 * through the PageBuzObj setters.
 */
package com.welbelia.fun.reportRepair.searchType.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

import java.io.Serializable;

/**
 * One key-value entry of GetKeyValueList (area type, location, priority, request process, position
 * or section): the key is what is sent back, the value what is shown.
 */
public class SearchTypeBean implements PageBuzObj, Serializable {

    private String StrKey;
    private String StrValue;
    private String CurrentServerTime;
    private int mPagination;
    private int mRowNumber;

    public String getStrKey() {
        return StrKey;
    }

    public String getStrValue() {
        return StrValue;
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
        // The reply's server time serves as the start tag for paging.
        return CurrentServerTime;
    }

    @Override
    public String getIdStr() {
        // The key also serves as the entry's id.
        return StrKey;
    }
}
