/*
 * Holds one of the user's properties: building, floor and unit, server time, user and mapping ids,
 * floor plan and several status codes. It also supplies the pagination, row number, start tag and
 * id accessors of PageBuzObj. Apart from the two paging fields, no code here assigns anything, so
 * every field keeps its Java default (null, 0 or false) until it is filled from outside this
 * class. The presenter matches beans by getPropertySource, and getPropertyCode turns the three
 * address parts into display text.
 */
package com.welbelia.hongkong.wheelock.utils.fun.hfProperty.model.bean;

import android.content.Context;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;
import com.welbelia.utils.helper.Helper_Address;

import java.io.Serializable;

public class HfPropertyBean implements PageBuzObj, Serializable {

    public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_HfProperty";

    private String Building;
    private String Floor;
    private String Unit;
    private String CurrentServerTime;

    private String UserId;
    private String UserUnitMappingId;

    private String FloorPlan;

    private int AddMatterStatus;            // 0不允许，1允许
    private int MatterStatus;               //	0不需要 ，1必须申报，2已申报
    private long DaysRemaining;            //  剩余天数，-1表示无限期

    private int CanHandoverHouseBook;       // 0 表示“提交验楼签证”，1 表示“取消预约”
    private String HandoverHouseRecordId;   // 房屋交接记录编号
    private boolean IsBooked;               // 是否申请验楼
    private int ReportProjectStatus;        // 0 表示“工程不需要申报”，1 表示“工程申报”


    /**
     * Passes the raw building, floor and unit strings, with the context, to Helper_Address to
     * build the address text; any of them is null if the bean was never filled.
     */
    public String getPropertyCode(Context context){
        return Helper_Address.getAddressFormatString(context, Building, Floor, Unit);
    }

    /**
     * Returns the user-unit mapping id, which HfPropertyListPresenter.setSelectHfProperty compares
     * to find this bean in its list.
     */
    public String getPropertySource(){
        return UserUnitMappingId;
    }





    public String getBuilding() {
        return Building;
    }

    public String getFloor() {
        return Floor;
    }

    public String getUnit() {
        return Unit;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    public String getUserUnitMappingId() {
        return UserUnitMappingId;
    }

    public String getUserId() {
        return UserId;
    }

    public String getFloorPlan() {
        return FloorPlan;
    }

    public int getCanHandoverHouseBook() {
        return CanHandoverHouseBook;
    }

    public boolean isBooked() {
        return IsBooked;
    }

    public String getHandoverHouseRecordId() {
        return HandoverHouseRecordId;
    }

    public int getReportProjectStatus() {
        return ReportProjectStatus;
    }

    public int getAddMatterStatus() {
        return AddMatterStatus;
    }

    public int getMatterStatus() {
        return MatterStatus;
    }

    public long getDaysRemaining() {
        return DaysRemaining;
    }

    /**
     * Only these two fields have setters, reached through the PageBuzObj interface; both start at
     * 0.
     */
    private int mPagination;
    private int mRowNumber;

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
        return "";
    }

    public static HfPropertyBean newAdditionInstance(){
        return null;
    }
}
