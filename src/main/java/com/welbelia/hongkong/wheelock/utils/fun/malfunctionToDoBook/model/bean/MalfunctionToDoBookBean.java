/*
 * Holds one malfunction booking as sent by the server: its location, booking time, status, cancel
 * time and the server clock. It also holds the paging state that PageBuzObj lists need. The
 * booking fields have getters but no setters in this class, so they are filled by other means.
 * getStartTag hands back the server time, and getIdStr gives an empty string.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

import java.io.Serializable;

import org.joda.time.DateTime;

public class MalfunctionToDoBookBean implements PageBuzObj,Serializable {
    public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_MalfunctionToDoBook";
    /**
     * MalfunctionToDoBookId : 报修ID
     * Building : 楼栋
     * Floor : 楼层
     * Unit : 户数
     * Status : 状态
     * CancelTime : 取消时间
     */

    private int MalfunctionToDoBookId;
    private String Building;
    private String Floor;
    private String Unit;
    private String BookTime;
    private int Status;

    private String CancelTime;
    private String CurrentServerTime;

    public String getBuilding() {
        return Building;
    }

    public String getFloor() {
        return Floor;
    }

    public String getUnit() {
        return Unit;
    }

    public int getMalfunctionToDoBookId() {
        return MalfunctionToDoBookId;
    }

    public String getBookTime() {
        return BookTime;
    }

    /**
     * Parses BookTime with Joda's DateTime(Object) constructor, which accepts ISO 8601 text such
     * as "2017-05-01T10:00:00" and throws IllegalArgumentException for other formats.
     */
    public DateTime getBookDateTime(){
        return new DateTime(BookTime);
    }

    public int getStatus() {
        return Status;
    }

    public String getCancelTime() {
        return CancelTime;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    private int mPagination;
    @Override
    public int getPagination() {
        return mPagination;
    }
    @Override
    public void setPagination(int pPagination) {
        mPagination = pPagination;
    }
    private int mRowNumber;
    @Override
    public int getRowNumber() {
        return mRowNumber;
    }
    @Override
    public void setRowNumber(int pRowNumber) {
        mRowNumber = pRowNumber;
    }
    /**
     * Uses the server time carried by this row as the paging start tag, so the tag is null until
     * CurrentServerTime has a value.
     */
    @Override
    public String getStartTag() {
        return CurrentServerTime;
    }
    @Override
    public String getIdStr() {
        return "";
    }
    /**
     * Gives a fresh bean with every field at its default (ids 0, strings null).
     */
    public static MalfunctionToDoBookBean newAdditionInstance() {
        return new MalfunctionToDoBookBean();
    }
}
