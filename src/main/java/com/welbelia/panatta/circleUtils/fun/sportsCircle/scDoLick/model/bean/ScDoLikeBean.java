/*
 * Holds one liking user, with the user's id and avatar, plus the paging fields PageBuzObj needs.
 * Only pagination and row number have setters. getIdStr returns the user id and getStartTag
 * returns the server time string, so identity and paging come from those fields.
 * newAdditionInstance returns a bean whose fields are all null or zero.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scDoLick.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

public class ScDoLikeBean implements PageBuzObj {

    public static final String ID_LOCAL_ADDITION="LOCAL_ADDITION_ID_ScDoLike";


    private String DoLikeUserId;//用户Id
    private String DoLikeUserAvator;//用户头像
    private int mPagination;
    private String CurrentServerTime;
    private int mRowNumber;


    public String getDoLikeUserId() {
        return DoLikeUserId;
    }

    public String getDoLikeUserAvator() {
        return DoLikeUserAvator;
    }

    @Override
    public int getPagination() {
        return mPagination;
    }

    @Override
    public void setPagination(int pagination) {
        mPagination=pagination;
    }

    @Override
    public int getRowNumber() {
        return mRowNumber;
    }

    @Override
    public void setRowNumber(int rowNumber) {
        mRowNumber=rowNumber;
    }

    @Override
    public String getStartTag() {
        return CurrentServerTime;
    }

    @Override
    public String getIdStr() {
        return DoLikeUserId;
    }

    public static ScDoLikeBean newAdditionInstance() {
        return new ScDoLikeBean();
    }
}
