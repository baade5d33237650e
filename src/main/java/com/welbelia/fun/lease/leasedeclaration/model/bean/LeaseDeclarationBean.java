/*
 * Holds one lease declaration record for paged lists: an id, a name, a content string and a server
 * time string, plus the page and row numbers that the paging code sets through the PageBuzObj
 * methods. getIdStr returns the declaration id and getStartTag returns the server time string.
 * Nothing in this class assigns CurrentServerTime, so it stays null unless it is filled from
 * outside.
 */
package com.welbelia.fun.lease.leasedeclaration.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

/**
 * LeaseDeclarationBean
 */

public class LeaseDeclarationBean implements PageBuzObj {
    public final static String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_LeaseDeclaration";

    private String Content;

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    /**
     * Returns a bean with every field unset; ID_LOCAL_ADDITION is not written into it here.
     */
    public static LeaseDeclarationBean newAdditionInstance() {
        return new LeaseDeclarationBean();
    }

    private String LeaseDeclarationId;
    private String Name;
    private int mPagination;
    private int mRowNumber;
    private String CurrentServerTime;

    /**
     * Content and CurrentServerTime stay null, and pagination and row number stay 0.
     */
    public LeaseDeclarationBean(String leasedeclarationId, String name) {
        LeaseDeclarationId = leasedeclarationId;
        this.Name = name;
    }

    public LeaseDeclarationBean() {

    }

    public String getName() {
        return Name;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    public String getLeaseDeclarationId() {
        return LeaseDeclarationId;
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
     * The start tag is the server time string, not a position, so it is null whenever
     * CurrentServerTime was never filled in.
     */
    @Override
    public String getStartTag() {
        return CurrentServerTime;
    }

    @Override
    public String getIdStr() {
        return LeaseDeclarationId;
    }
}
