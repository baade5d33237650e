/*
 * Holds one malfunction type: its numeric id, its name, a list of its malfunction classes and a
 * server time string. It implements PageBuzObj, so the paging values are plain settable fields.
 * getIdStr gives the id as text, and getStartTag returns the server time.
 */
package com.welbelia.fun.reportRepair.malfuctionClass.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

import java.io.Serializable;
import java.util.ArrayList;

public class MalfunctionTypeBean implements PageBuzObj ,Serializable {
    public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_MalfunctionType";

    /**
     * A shared instance with id 1. newAdditionInstance returns this same object on every call, so
     * a change made through one caller is seen by every other caller.
     */
    public static final MalfunctionTypeBean STATE_Acceptance = new MalfunctionTypeBean(1, "Acceptance");

    private String CurrentServerTime;

    private ArrayList<MalfunctionClassBean> ReportRepairClass;
    private  int mPagination;
    private int mRowNumber;
    private String Name;
    private  int ReportRepairTypeId;

    /**
     * Only the id and name are set here. The class list and server time stay null, which is why
     * the presenter treats a null getMalfunctionClass result as an empty list.
     */
    public MalfunctionTypeBean(int malfunctionTypeId,String name){
        this.Name = name;
        this.ReportRepairTypeId =malfunctionTypeId;
    }

    public int getMalfunctionTypeId() {
        return ReportRepairTypeId;
    }

    public String getName() {
        return Name;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    public ArrayList<MalfunctionClassBean> getMalfunctionClass() {
        return ReportRepairClass;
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

    @Override
    public String getStartTag() {
        return CurrentServerTime;
    }

    @Override
    public String getIdStr() {
        // The id is turned into text, so id 1 gives "1".
        return String.valueOf(ReportRepairTypeId);
    }

    public static MalfunctionTypeBean newAdditionInstance() {
        return STATE_Acceptance;
    }
}
