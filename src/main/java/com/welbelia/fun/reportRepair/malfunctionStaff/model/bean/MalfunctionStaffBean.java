/*
 * Gson fills the named fields from the reply; the paging code reads and sets the rest through
 * PageBuzObj.
 */
package com.welbelia.fun.reportRepair.malfunctionStaff.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

import java.io.Serializable;

/**
 * One staff member a request can be assigned or handed to (GetStaffList). The field names are the
 * service's JSON keys.
 */
public class MalfunctionStaffBean implements PageBuzObj, Serializable {

    private String UserId;
    private String FirstName;
    private String LastName;
    private String CurrentServerTime;
    /**
     * Page and row of this entry, kept through the setters below.
     */
    private int mPagination;
    private int mRowNumber;

    public String getUserId() {
        return UserId;
    }

    public String getFirstName() {
        return FirstName;
    }

    public String getLastName() {
        return LastName;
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

    /**
     * The server time of the reply serves as the start tag of the page.
     */
    @Override
    public String getStartTag() {
        return CurrentServerTime;
    }

    /**
     * The user id serves as the entry's id.
     */
    @Override
    public String getIdStr() {
        return UserId;
    }
}
