/*
 * Holds one unit's id, name, floor, NFC tag and remark, plus paging fields that are read and
 * written through the PageBuzObj methods. The paging start tag and the id string map onto the
 * stored server time and the unit id.
 */
package com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

public class UnitBean
        implements PageBuzObj {
    /*请求*/
    private int mPagination;
    private int mRowNumber;
    private String CurrentServerTime;
    /*请求*/
    /*通用*/
    private String Unit;
    private String FloorId;
    private String UnitName;
    private String NFCTag;
    private String Remark;
    /*通用*/

    public UnitBean() {
    }

    public UnitBean(String unit, String unitName) {
        Unit = unit;
        UnitName = unitName;
    }

    public UnitBean(String unitId, String unitName, String NFCTag, String remark) {
        Unit = unitId;
        UnitName = unitName;
        this.NFCTag = NFCTag;
        Remark = remark;
    }

    public String getUnit() {
        return Unit;
    }

    public String getFloorId() {return FloorId;}

    public String getUnitName() {return UnitName;}

    public String getNFCTag() {return NFCTag;}

    public String getRemark() {
        return Remark;
    }

    /**
     * Matches when the decimal text of decId equals the stored tag exactly: 1234 matches "1234"
     * but not "01234", and a null tag never matches.
     */
    public boolean isNFCTagRight(long decId){
        return String.valueOf(decId).equals(NFCTag);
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
     * The paging start tag is the server time string stored on this bean, and is null when it was
     * never set.
     */
    @Override
    public String getStartTag() {
        return CurrentServerTime;
    }

    @Override
    public String getIdStr() {
        return Unit;
    }

    public final static String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_Unit";
    /**
     * Returns a bean whose strings are all null and whose pagination and row number are 0.
     */
    public static UnitBean newAdditionInstance() {
        return new UnitBean();
    }
}
