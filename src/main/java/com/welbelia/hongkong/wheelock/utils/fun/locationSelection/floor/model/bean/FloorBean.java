/*
 * Floor record used both as a list row and as a detail result. It implements PageBuzObj, so the
 * paging code can store a page and row number on it and read its start tag and id. getStartTag
 * returns CurrentServerTime and getIdStr returns Floor, so those two fields carry the paging
 * position and the floor's identity.
 */
package com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.model.bean.UnitBean;

import java.util.ArrayList;

public class FloorBean implements PageBuzObj {


    public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_Floor";
    private int mPagination;
    private int mRowNumber;
    /**
     * Returned as the paging start tag; no constructor or setter in this class assigns it.
     */
    private String CurrentServerTime;
    private String Floor;
    private String FloorName;
    private String BuildingId;
    private ArrayList<UnitBean> UnitInfo;


    /**
     * Returns a bean whose fields are all null or 0.
     */
    public static FloorBean newAdditionInstance() {

        return new FloorBean();
    }


    public String getFloor() {
        return Floor;
    }

    public String getFloorName() {
        return FloorName;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    public FloorBean(){

    }

    /**
     * floorId is stored as Floor, the value getIdStr returns; the unit list is kept by reference,
     * not copied.
     */
    public FloorBean(String floorId, String floorName, ArrayList<UnitBean> unit) {

        Floor = floorId;
        FloorName = floorName;
        UnitInfo = unit;
    }

    public ArrayList<UnitBean> getUnitInfo() {

        return UnitInfo;
    }


    public void setUnitInfo(ArrayList<UnitBean> unitInfo) {
        UnitInfo = unitInfo;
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
        return Floor;
    }

}
