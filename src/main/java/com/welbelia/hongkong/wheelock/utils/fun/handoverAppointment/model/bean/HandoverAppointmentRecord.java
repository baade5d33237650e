/*
 * Models one handover appointment record. It holds the record's field values and status codes,
 * maps those codes to string resource ids, and turns the stored date strings into Joda DateTime
 * values and display text. The same object serves paging through PageBuzObj, which takes its id
 * from HandoverHouseRecordId and its start tag from CurrentServerTime. It also acts as
 * HoaOwnerInfoCacheObjInterface by mapping its Empower, parking, feeder-vehicle and remark fields
 * onto the interface's names. Being Serializable, it can be carried whole, for instance as the
 * HandoverHouseRecord field of HandoverHouseSettingBean.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean;

import android.support.annotation.StringRes;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;
import com.welbelia.hongkong.wheelock.utils.R;

import java.io.Serializable;

import org.joda.time.DateTime;

/**
 * 收楼预约纪录对象
 */

public class HandoverAppointmentRecord implements PageBuzObj, Serializable, HoaOwnerInfoCacheObjInterface{
    public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_Repair";

    //功能:取消收楼预约 1.APP 2.后台
    public static final int CANCEL_TYPE_1_APP = 1;
    public static final int CANCEL_TYPE_2_STAFF = 2;

    //状态:1.已取消预约 2.成功预约 3.收楼完成
    public static final long BOOK_STATUS_1_CANCEL = 1;
    public static final long BOOK_STATUS_2_BOOK_SUCC = 2;
    public static final long BOOK_STATUS_3_HO_COMPLETE = 3;

    //预约来源:1.APP2.后台 3.电话
    public static final long BOOK_TYPE_1_APP = 1;
    public static final long BOOK_TYPE_2_BACKEND = 2;
    public static final long BOOK_TYPE_3_TEL = 3;

    //收楼状态:1.未到场 2.进行中 3.已完成
    public static final long HAND_OVER_STATUS_1_NOT_ARRIVE = 1;
    public static final long HAND_OVER_STATUS_2_ON_GOING = 2;
    public static final long HAND_OVER_STATUS_3_COMPLETE = 3;

//UI
    @StringRes
    public int getCancelTypeStrResId(){
        // 1 maps to the app label; any other value, such as 2 or an unset 0, maps to the clerk
        // label.
        if (1 == CancelType){
            return R.string.hoa_record_detail_cancel_type_1_app;
        }else{
            return R.string.hoa_record_detail_cancel_type_2_clerk;
        }
    }

    @StringRes
    public int getBookTypeStrResId(){
        // Telephone (3) and backend (2) bookings both return the backend label; 1 and any unknown
        // value return the app label.
        if (BOOK_TYPE_3_TEL == BookType){
            return R.string.hoa_record_book_type_2_backend;
        }else if (BOOK_TYPE_2_BACKEND == BookType){
            return R.string.hoa_record_book_type_2_backend;
        }else{
            return R.string.hoa_record_book_type_1_app;
        }
    }

    @StringRes
    public int getBookStatusStrResId(){
        // Statuses 3 and 2 get their own labels; 1, and any other value such as an unset 0, gets
        // the cancelled label.
        if (BOOK_STATUS_3_HO_COMPLETE == Status){
            return R.string.hoa_record_book_status_3_ho_complete;
        }else if (BOOK_STATUS_2_BOOK_SUCC == Status){
            return R.string.hoa_record_book_status_2_book_succ;
        }else{
            return R.string.hoa_record_book_status_1_cancel_book;
        }
    }

    @StringRes
    public int getHandoverStatusStrResId(){
        // Only 1 and 2 are checked explicitly; every other value, including an unset 0, shows as
        // completed.
        if (HAND_OVER_STATUS_1_NOT_ARRIVE == HandoverStatus){
            return R.string.hoa_record_handover_status_1_not_arrive;
        }else if (HAND_OVER_STATUS_2_ON_GOING == HandoverStatus){
            return R.string.hoa_record_handover_status_2_on_going;
        }else{
            return R.string.hoa_record_handover_status_3_completed;
        }
    }

//Fields
    private String CurrentServerTime;
    String HandoverHouseRecordId;//: <string>,
    String HandoverHouseId;//: <string>,
    String HandoverHouseDate;//: "2017-03-10",
    /**
     * Parsed by getStartDateTime; the display helpers below take only its hour and minute.
     */
    String StartTime;//: "2017-03-10T14:30:00",
    String EndTime;//: "2017-03-10T15:00:00",
    String NameOfOwner;// <string>,
    String BookTime;//: "2017-03-10T09:30:00",
    long BookType;//: <int> 预约来源:1.APP 2.后台 3.电话
    String ReceptionStaff;
    String HandoverStaff;
    long HandoverStatus;//: <int> 收楼状态:1.未到场 2.进行中 3.已完成
    String CancelTime;//: "2017-03-07T09:30:00",
    String CancelStaff;//: <string>,
    /**
     * Stored as int, unlike the long status and type codes, to match the int CANCEL_TYPE_
     * constants.
     */
    int CancelType;//: <int>

    String EmpowerID;//: <string>,
////人员信息
    Integer Salutation;//(称谓，1先生 2女士)
    String ContactTel1;//: <string>,
    String ContactTel2;//: <string> 30
    String ContactEmail1;//: <string>
    String ContactEmail2;//: <string>

    String Building;
    String Floor;
    String Unit;
    String ResidentCard;

    String VehicleRegNo;
//POP选项
    boolean EmpowerOthers;//: <bool>,
    String EmpowerName;//: <string>,
    String EmpowerTel;//: <string>,
    String EmpowerEmail;//: <string>,
    String EmpowerVehicleRegNo;

    boolean FreeParkingSpace;//: <bool>,
    String LicensePlate;//: <string>,

    boolean FeederVehicle;
    String Address;//: <string>,
    String ArrivalTime;//: <string>,
    long Quantity;//: <int> 人数

    String Remark;
    String DoneTime;//完成时间
    //状态:1.已取消预约 2.成功预约 3.收楼完成
    long Status;
    String OwnerArrivalTime;

    public String getBuilding() {
        return Building;
    }

    public String getFloor() {
        return Floor;
    }

    public String getUnit() {
        return Unit;
    }

    public String getResidentCard() {
        return ResidentCard;
    }

    public String getDoneTime() {
        return DoneTime;
    }

    public String getCancelTime() {
        return CancelTime;
    }

    public int getCancelType() {
        return CancelType;
    }

    public String getOwnerArrivalTime() {
        return OwnerArrivalTime;
    }

    public String getCancelStaff() {
        return CancelStaff;
    }

    public String getHandoverHouseRecordId() {
        return HandoverHouseRecordId;
    }

    public String getHandoverHouseId() {
        return HandoverHouseId;
    }

    public String getHandoverHouseDate() {
        return HandoverHouseDate;
    }

    public DateTime getHandoverHouseDateTime(){
        // Joda parses the stored ISO-8601 text on every call; a date-only value becomes midnight
        // in the default time zone.
        return new DateTime(HandoverHouseDate);
    }

    public DateTime getStartDateTime(){
        // Parses StartTime anew on each call; getHoaDateTimeStr and getHoaTimeStr use it for their
        // time part.
        return new DateTime(StartTime);
    }

    public String getEndTime() {
        return EndTime;
    }

    public DateTime getEndDateTime(){
        return new DateTime(EndTime);
    }

    public String getNameOfOwner() {
        return NameOfOwner;
    }

    public String getContactTel1() {
        return ContactTel1;
    }

    public String getContactEmail1() {
        return ContactEmail1;
    }

    public String getStartTime() {
        return StartTime;
    }

    public String getBookTime() {
        return BookTime;
    }

    public long getBookType() {
        return BookType;
    }

    public String getContactTel2() {
        return ContactTel2;
    }

    public String getContactEmail2() {
        return ContactEmail2;
    }

    public String getRemark() {
        return Remark;
    }

    public long getStatus() {
        return Status;
    }

    public long getHandoverStatus() {
        return HandoverStatus;
    }

    public boolean isEmpowerOthers() {
        return EmpowerOthers;
    }

    public String getEmpowerName() {
        return EmpowerName;
    }

    public String getEmpowerID() {
        return EmpowerID;
    }

    public String getEmpowerTel() {
        return EmpowerTel;
    }

    public String getEmpowerEmail() {
        return EmpowerEmail;
    }

    public boolean isFreeParkingSpace() {
        return FreeParkingSpace;
    }

    public String getLicensePlate() {
        return LicensePlate;
    }

    public boolean isFeederVehicle() {
        return FeederVehicle;
    }

    public String getAddress() {
        return Address;
    }

    public String getArrivalTime() {
        return ArrivalTime;
    }

    public long getQuantity() {
        return Quantity;
    }

    public String getBookStaff() {
        return BookStaff;
    }

    public String getReceptionStaff() {
        return ReceptionStaff;
    }

    public String getHandoverStaff() {
        return HandoverStaff;
    }

    public String getHoaDateTimeStr() {
        DateTime lStartDateTime = getStartDateTime();
        // Joins the date of HandoverHouseDate with the hour and minute of StartTime, so a
        // StartTime at 14:30 yields the yyyy-MM-dd date, a space, then 14:30; the date part of
        // StartTime is ignored.
        return String.format("%1$s %2$s", getHandoverHouseDateTime().toString("yyyy-MM-dd"), lStartDateTime.toString("HH:mm"));
    }

    public String getHoaDateStr() {
        // Keeps only the date; any time of day in HandoverHouseDate is dropped.
        return getHandoverHouseDateTime().toString("yyyy-MM-dd");
    }

    public String getHoaTimeStr() {
        DateTime lStartDateTime = getStartDateTime();
        // The single-argument format adds nothing beyond toString, so this is StartTime as 24-hour
        // HH:mm, for example 09:05.
        return String.format("%1$s", lStartDateTime.toString("HH:mm"));
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    /**
     * Declared apart from the other fields but read by getBookStaff like them.
     */
    String BookStaff;


//PageBuzObj
    @Override
    public int getPagination() {
        // The record only stores the page and row numbers that setPagination and setRowNumber give
        // it.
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
        // The paging start tag is the server time carried with this record, not its booking time.
        return CurrentServerTime;
    }

    /**
     * Paging state kept apart from the record's own fields; it changes only through the two
     * setters above.
     */
    private int mPagination;
    private int mRowNumber;

    @Override
    public String getIdStr() {
        // The record id doubles as the paging identifier.
        return HandoverHouseRecordId;
    }

//OwnerInfoCache
    @Override
    public Integer getSalutation() {
        return Salutation;
    }

    @Override
    public String getOwnerName() {
        // OwnerName maps to NameOfOwner. The other overrides rename in the same way: Empower
        // fields become Auth, FreeParkingSpace and LicensePlate become free park, FeederVehicle,
        // Address, ArrivalTime and Quantity become shuttle bus, and Remark becomes comment.
        return NameOfOwner;
    }

    @Override
    public String getTel1() {
        return ContactTel1;
    }

    @Override
    public String getTel2() {
        return ContactTel2;
    }

    @Override
    public String getEmail1() {
        return ContactEmail1;
    }

    @Override
    public String getEmail2() {
        return ContactEmail2;
    }

    @Override
    public String getVehicleRegNo() {
        return VehicleRegNo;
    }

    @Override
    public boolean isAuthOther() {
        return EmpowerOthers;
    }

    @Override
    public String getAuthName() {
        return EmpowerName;
    }

    @Override
    public String getAuthIdCard() {
        return EmpowerID;
    }

    @Override
    public String getAuthTel() {
        return EmpowerTel;
    }

    @Override
    public String getAuthEmail() {
        return EmpowerEmail;
    }

    @Override
    public String getAuthVehicleRegNo() {
        // EmpowerVehicleRegNo has no getter of its own; this override is its only reader.
        return EmpowerVehicleRegNo;
    }

    @Override
    public boolean isNeedFreePark() {
        return FreeParkingSpace;
    }

    @Override
    public String getFreeParkCarNo() {
        return LicensePlate;
    }

    @Override
    public boolean isNeedShuttleBus() {
        return FeederVehicle;
    }

    @Override
    public String getShuttleBusAddress() {
        return Address;
    }

    @Override
    public String getShuttleBusArrivalTime() {
        return ArrivalTime;
    }

    @Override
    public long getShuttleBusPeopleCnt() {
        // Quantity is already a long here, whereas the cached bean must parse its stored text.
        return Quantity;
    }

    @Override
    public String getComment() {
        return Remark;
    }
}
