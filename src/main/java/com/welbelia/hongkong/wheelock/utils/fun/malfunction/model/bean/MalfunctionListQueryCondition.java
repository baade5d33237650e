/*
 * Holds the filters for a malfunction list query: number, room, four optional dates, type,
 * category, sort order and page size, plus the requesting user. Because the constructor is
 * private, outside code gets instances from newInstance, which starts with empty strings, null
 * dates, "0" type and category, the default order and a page size of 1000. The Str getters turn an
 * empty string or null date into "N/A" for display, and setFilterCondition copies the filter
 * fields from another instance onto this one.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean;

import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;

import java.io.Serializable;

import org.joda.time.DateTime;

/**
 * 描述(维修列表检索条件Bean)
 */
public class MalfunctionListQueryCondition implements BaseBuzObjDataManager.GetBuzObjMultiListArg, Serializable {

    /**
     * Values for OrderType; setOrderType stores any int without checking it against this list.
     */
    public static final int ORDER_TYPE_Default = 0;
    public static final int ORDER_TYPE_Num = 1;
    public static final int ORDER_TYPE_SubmitTimeUp = 2;
    public static final int ORDER_TYPE_SubmitTimeDown = 3;
    public static final int ORDER_TYPE_FinishTimeUp = 4;
    public static final int ORDER_TYPE_FinishTimeDown = 5;

    private String MalfunctionNo;
    private String RoomNo;
    private DateTime SearchDate;
    private DateTime SearchBeforeDate;
    private DateTime SearchStartDate;
    private DateTime SearchEndDate;
    /**
     * The 10 here is replaced in the constructor, so an instance from newInstance has 1000 until
     * setPageSize changes it.
     */
    private int PageSize = 10;
    private int OrderType = ORDER_TYPE_Default;
    private String mType;
    private String mCategory;

    /**
     * Not set by the constructor or by setFilterCondition, so it stays null until setUser is
     * called and is kept as it is when filters are copied in.
     */
    private UserInterface mUser;

    public static MalfunctionListQueryCondition newInstance(){
        // Arguments follow the constructor order, with orderType before pageSize: the 0 is
        // ORDER_TYPE_Default and 1000 is the page size.
        return new MalfunctionListQueryCondition(
                "",
                "",
                null,
                null,
                null, null,
                "0",
                "0",
                0, 1000
        );
    }

    private MalfunctionListQueryCondition(String malfunctionNo, String roomNo, DateTime searchDate, DateTime searchBeforeDate, DateTime searchStartDate, DateTime searchEndDate, String type, String category, int orderType, int pageSize) {
        MalfunctionNo = malfunctionNo;
        RoomNo = roomNo;
        SearchDate = searchDate;
        SearchBeforeDate = searchBeforeDate;
        SearchStartDate = searchStartDate;
        SearchEndDate = searchEndDate;
        mType = type;
        mCategory = category;
        OrderType = orderType;
        PageSize = pageSize;
    }

    public void setUser(UserInterface user) {
        mUser = user;
    }

    /**
     * Returns this so calls can be chained, as in newInstance().setPageSize(20).
     */
    public MalfunctionListQueryCondition setPageSize(int pageSize) {
        PageSize = pageSize;
        return this;
    }

    public UserInterface getUser() {
        return mUser;
    }
    public int getOrderType() {
        return OrderType;
    }

    public void setOrderType(int orderType) {
        OrderType = orderType;
    }

    public String getMalfunctionNoStr() {
        // TextUtils.isEmpty is true for both null and "", so the initial "" and a null number both
        // show as "N/A".
        return TextUtils.isEmpty(MalfunctionNo)? NA:MalfunctionNo;
    }

    public String getMalfunctionNo() {
        return MalfunctionNo;
    }

    public void setMalfunctionNo(String malfunctionNo) {
        MalfunctionNo = malfunctionNo;
    }

    public String getRoomNo() {
        return RoomNo;
    }

    public String getRoomNoStr() {
        return TextUtils.isEmpty(RoomNo)? NA:RoomNo;
    }

    public void setRoomNo(String roomNo) {
        RoomNo = roomNo;
    }

    public String getSearchDateStr() {
        // Joda DateTime.toString gives ISO 8601 text including the offset; a null date gives
        // "N/A".
        return SearchDate == null? NA:SearchDate.toString();
    }

    public DateTime getSearchDate() {
        return SearchDate;
    }

    public void setSearchDate(DateTime searchDate) {
        SearchDate = searchDate;
    }

    public String getSearchBeforeDateStr() {
        return SearchBeforeDate == null? NA:SearchBeforeDate.toString();
    }

    public DateTime getSearchBeforeDate() {
        return SearchBeforeDate;
    }

    public void setSearchBeforeDate(DateTime searchBeforeDate) {
        SearchBeforeDate = searchBeforeDate;
    }

    public String getSearchStartDateStr() {
        return SearchStartDate == null? NA:SearchStartDate.toString();
    }

    public DateTime getSearchStartDate() {
        return SearchStartDate;
    }

    public void setSearchStartDate(DateTime searchStartDate) {
        SearchStartDate = searchStartDate;
    }

    public String getSearchEndDateStr() {
        return SearchEndDate == null? NA:SearchEndDate.toString();
    }

    public DateTime getSearchEndDate() {
        return SearchEndDate;
    }

    public void setSearchEndDate(DateTime searchEndDate) {
        SearchEndDate = searchEndDate;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getCategory() {
        return mCategory;
    }

    public void setCategory(String category) {
        mCategory = category;
    }

    private static final String NA = "N/A";

    /**
     * Copies every filter field, including PageSize, but leaves OrderType and mUser as they were;
     * a null argument throws NullPointerException.
     */
    public void setFilterCondition(MalfunctionListQueryCondition condition) {
        MalfunctionNo = condition.MalfunctionNo;
        RoomNo = condition.RoomNo;
        SearchDate = condition.SearchDate;
        SearchBeforeDate = condition.SearchBeforeDate;
        SearchStartDate = condition.SearchStartDate;
        SearchEndDate = condition.SearchEndDate;
        mType = condition.mType;
        mCategory = condition.mCategory;
        PageSize = condition.PageSize;
    }
}
