/*
 * Holds one visitor registration record as returned by the server. Gson fills the private fields
 * by their exact names, so each field name is also a JSON key. Dates and times are kept as
 * strings: getters turn them into Joda DateTime values or into text from Helper_Date, and the
 * DateTime setters store DateTime.toString output. PageBuzObj methods expose row number,
 * pagination, start tag and id for paged lists. Parcelable lets whole records, nested VisitorItem
 * entries included, pass between Android components in a fixed field order.
 */
package com.welbelia.fun.visitorregister.registerrecord.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;
import com.welbelia.utils.helper.Helper_Date;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * 来访登记实体类
 */

public class RegisterRecordBean implements PageBuzObj, Parcelable {
    public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_RegisterRecord";
    /**
     * RegisterRecordId : string
     * Name : string
     */
    private String RegisterRecordId;
    private String Name;
    //分页
    private int mRowNumber;
    /**
     * Set through the PageBuzObj setters, but as non-transient fields Gson still reads and writes
     * them under these names.
     */
    private int mPagination;

    /**
     * Server time string, returned unchanged by getStartTag and parsed by getCurrentServerTime.
     */
    private String CurrentServerTime;

    /**
     * Renaming any of these fields changes the JSON key Gson maps it to; the setter setFLOOR still
     * writes the Floor field.
     */
    private String UserName;
    private String IdCardNumber;
    private String TelPhone;
    private String VisitorDate;
    private String Building;
    private String Floor;
    private String Unit;
    private String VisitorStartTime;
    private String VisitorEndTime;
    private String VisitorItemStr;
    private String QRCodeStr;
    private String QRCodeWebURL;
    private String KeyId;
    private String AddTime;
    private int DataStatus;
    private String DataStatusDesc;
    private int ItemDataStatus;
    private String VisitorRegisterId;
    /**
     * May be null when the reply omits it; writeTypedList and createTypedArrayList carry that null
     * through a parcel as a count of -1.
     */
    private ArrayList<VisitorItem> VisitorItem;
    private int IDType;
    public DateTime getVisitorDate() {
        // Null or empty text gives null. Otherwise Joda parses the ISO-8601 text, and text it
        // cannot parse throws IllegalArgumentException.
        return TextUtils.isEmpty(VisitorDate) ? null : new DateTime(VisitorDate);
    }

    public void setVisitorDate(DateTime visitorDate) {
        // The argument must be non-null; it is stored as DateTime.toString output, the ISO-8601
        // form that getVisitorDate parses back.
        VisitorDate = visitorDate.toString();
    }

    public String getUserName() {
        // Removes line feeds, so "Ab\nC" is returned as "AbC"; null and empty values are returned
        // unchanged.
        return !TextUtils.isEmpty(UserName) ? UserName.replace("\n", "") : UserName;
    }


    public void setUserName(String userName) {
        UserName =  userName;
    }

    public String getIdCardNumber() {
        return IdCardNumber  ;
    }
    public void setIdCardNumber(String idCardNumber) {
        IdCardNumber = idCardNumber ;
    }

    public String getTelPhone() {
        return TelPhone  ;
    }
    public void setTelPhone(String telPhone) {
        TelPhone = telPhone ;
    }

    public int getItemDataStatus() {
        return ItemDataStatus;
    }

    public String getDataStatusDesc() {
        return DataStatusDesc;
    }

    public String getQRCodeWebURL() {
        return QRCodeWebURL;
    }

    public int getIDType() {
        return IDType;
    }

    public void setIDType(int IDType) {
        this.IDType = IDType;
    }

    public List<VisitorItem> getVisitorItem() {

        // Returns the stored list itself, so changes made by the caller alter this bean; the
        // result is null when the list was never set.
        return VisitorItem;
    }

    public void setVisitorItem(ArrayList<VisitorItem> visitorItem) {
        VisitorItem = visitorItem;
    }

    public DateTime getVisitorStartTime() {

        // There is no empty check here. Joda treats a null instant as the current time, so an
        // unset start time reads as now, and an empty string throws.
        return new DateTime(VisitorStartTime);
    }

    public void setVisitorStartTime(DateTime visitorStartTime) {
        VisitorStartTime = visitorStartTime.toString();
    }

    public DateTime getVisitorEndTime() {

        // Only null is mapped to null; an empty string still reaches the DateTime constructor.
        return VisitorEndTime==null?null:new DateTime(VisitorEndTime);
    }

    public void setVisitorEndTime(DateTime visitorEndTime) {
        VisitorEndTime = visitorEndTime.toString();
    }

    public String getVisitorStart_EndTime(){
        // The start time goes through Date_Transform_ToDateTime and the end time through
        // Date_Transform_ToTime, each given the DateTime's ISO text, and the results are joined
        // with "-". The method needs a non-null VisitorEndTime.
        String startTime = Helper_Date.Date_Transform_ToDateTime(getVisitorStartTime().toString());
        String endTime = Helper_Date.Date_Transform_ToTime(getVisitorEndTime().toString());
        return startTime + "-" + endTime;
    }

    public String getVisitorRegisterId() {
        return VisitorRegisterId;
    }

    public void setVisitorRegisterId(String visitorRegisterId) {
        VisitorRegisterId = visitorRegisterId;
    }
    public String getQRCodeStr() {
        return QRCodeStr;
    }

    public void setQRCodeStr(String QRCodeStr) {
        this.QRCodeStr = QRCodeStr;
    }

    public String getKeyId() {
        return KeyId;
    }

    public void setKeyId(String keyId) {
        KeyId = keyId;
    }

    public String getAddTime() {
        // The getter returns AddTime passed through Helper_Date.Date_Transform_ToDateTime while
        // the setter stores the raw text, so a set followed by a get does not give back the same
        // string.
        return Helper_Date.Date_Transform_ToDateTime(AddTime) ;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public int getDataStatus() {
        return DataStatus;
    }

    public void setDataStatus(int dataStatus) {
        DataStatus = dataStatus;
    }

    public String getBuilding() {
        return Building;
    }

    public void setBuilding(String building) {
        Building = building;
    }

    public String getFloor() {
        return Floor;
    }

    public void setFLOOR(String FLOOR) {
        this.Floor = FLOOR;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }

    public String getVisitorItemStr() {
        return VisitorItemStr;
    }

    public void setVisitorItemStr(String visitorItemStr) {
        VisitorItemStr = visitorItemStr;
    }
    public RegisterRecordBean() {
    }

    public RegisterRecordBean(String registerrecordId, String name) {
        // Only the id and the name are set; every other field keeps its default.
        RegisterRecordId = registerrecordId;
        this.Name = name;
    }

    /**
     * Yields a blank bean, the same as the no-argument constructor.
     */
    public static RegisterRecordBean newAdditionInstance() {
        return new RegisterRecordBean();
    }

    public String getName() {
        return Name;
    }

    public DateTime getCurrentServerTime() {
        // A null CurrentServerTime gives the current device time, as in getVisitorStartTime.
        return new DateTime(CurrentServerTime);
    }

    public String getRegisterRecordId() {
        return RegisterRecordId;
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
        mRowNumber = rowNumber;
    }

    @Override
    public String getStartTag() {
        // The paging start tag is the raw server time string, not a parsed value.
        return CurrentServerTime;
    }

    @Override
    public String getIdStr() {
        // The paging id is RegisterRecordId, not KeyId or VisitorRegisterId.
        return RegisterRecordId;
    }

    @Override
    public int describeContents() {
        // Returning 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.RegisterRecordId);
        dest.writeString(this.Name);
        dest.writeInt(this.mRowNumber);
        dest.writeInt(this.mPagination);
        dest.writeString(this.CurrentServerTime);
        dest.writeString(this.UserName);
        dest.writeString(this.IdCardNumber);
        dest.writeString(this.TelPhone);
        dest.writeString(this.VisitorDate);
        dest.writeString(this.Building);
        dest.writeString(this.Floor);
        dest.writeString(this.Unit);
        dest.writeString(this.VisitorStartTime);
        dest.writeString(this.VisitorEndTime);
        dest.writeString(this.VisitorItemStr);
        dest.writeString(this.QRCodeStr);
        dest.writeString(this.QRCodeWebURL);
        dest.writeString(this.KeyId);
        dest.writeString(this.AddTime);
        dest.writeInt(this.DataStatus);
        dest.writeString(this.DataStatusDesc);
        dest.writeInt(this.ItemDataStatus);
        dest.writeString(this.VisitorRegisterId);
        // Writes the list size and then each VisitorItem through its own writeToParcel.
        dest.writeTypedList(this.VisitorItem);
        dest.writeInt(this.IDType);
    }

    protected RegisterRecordBean(Parcel in) {
        this.RegisterRecordId = in.readString();
        this.Name = in.readString();
        this.mRowNumber = in.readInt();
        this.mPagination = in.readInt();
        this.CurrentServerTime = in.readString();
        this.UserName = in.readString();
        this.IdCardNumber = in.readString();
        this.TelPhone = in.readString();
        this.VisitorDate = in.readString();
        this.Building = in.readString();
        this.Floor = in.readString();
        this.Unit = in.readString();
        this.VisitorStartTime = in.readString();
        this.VisitorEndTime = in.readString();
        this.VisitorItemStr = in.readString();
        this.QRCodeStr = in.readString();
        this.QRCodeWebURL = in.readString();
        this.KeyId = in.readString();
        this.AddTime = in.readString();
        this.DataStatus = in.readInt();
        this.DataStatusDesc = in.readString();
        this.ItemDataStatus = in.readInt();
        this.VisitorRegisterId = in.readString();
        // CREATOR is static, so it is resolved from the VisitorItem class and the null-typed
        // qualifier is never dereferenced.
        this.VisitorItem = in.createTypedArrayList(((RegisterRecordBean.VisitorItem) null).CREATOR);
        this.IDType = in.readInt();
    }

    /**
     * Android looks up this public static field to rebuild records from a parcel.
     */
    public static final Parcelable.Creator<RegisterRecordBean> CREATOR = new Parcelable.Creator<RegisterRecordBean>() {
        @Override
        public RegisterRecordBean createFromParcel(Parcel source) {
            return new RegisterRecordBean(source);
        }

        @Override
        public RegisterRecordBean[] newArray(int size) {
            return new RegisterRecordBean[size];
        }
    };

    /**
     * One visitor entry inside a record, bound by Gson through its field names like the outer
     * class; OpertaionUserName and OpertaionTime are the JSON keys exactly as written.
     */
    public static class VisitorItem implements Parcelable {
        private String VisitorItemId;
        private String VisitorItemKeyId;
        private String KeyId;
        private String UserName;
        private int IDType;
        private String IDTypeDesc;
        private String IDNumber;
        private String TelPhone;
        private int DataStatus;
        private String DataStatusDesc;
        private String VisitorTime;
        private String Remark;
        private String OpertaionUserName;
        private String OpertaionTime;

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String remark) {
            Remark = remark;
        }

        public String getIDTypeDesc() {
            return IDTypeDesc;
        }

        public void setIDTypeDesc(String IDTypeDesc) {
            this.IDTypeDesc = IDTypeDesc;
        }

        public String getDataStatusDesc() {
            return DataStatusDesc;
        }

        public void setDataStatusDesc(String dataStatusDesc) {
            DataStatusDesc = dataStatusDesc;
        }

        public String getVisitorTime() {
            return VisitorTime;
        }

        public void setVisitorTime(String visitorTime) {
            VisitorTime = visitorTime;
        }

        public String getOpertaionUserName() {
            return OpertaionUserName;
        }

        public void setOpertaionUserName(String opertaionUserName) {
            OpertaionUserName = opertaionUserName;
        }

        public String getOpertaionTime() {
            return OpertaionTime;
        }

        public void setOpertaionTime(String opertaionTime) {
            OpertaionTime = opertaionTime;
        }


        public String getVisitorItemId() {
            return VisitorItemId;
        }

        public void setVisitorItemId(String visitorItemId) {
            VisitorItemId = visitorItemId;
        }

        public String getVisitorItemKeyId() {
            return VisitorItemKeyId;
        }

        public void setVisitorItemKeyId(String visitorItemKeyId) {
            VisitorItemKeyId = visitorItemKeyId;
        }

        public String getKeyId() {
            return KeyId;
        }

        public void setKeyId(String keyId) {
            KeyId = keyId;
        }

        public String getUserName() {
            // Strips line feeds in the same way as the outer getUserName.
            return !TextUtils.isEmpty(UserName) ? UserName.replace("\n", "") : UserName;
        }

        public void setUserName(String userName) {
            UserName = userName;
        }

        public int getIDType() {
            return IDType;
        }

        public void setIDType(int IDType) {
            this.IDType = IDType;
        }

        public String getIDNumber() {
            return IDNumber;
        }

        public void setIDNumber(String IDNumber) {
            this.IDNumber = IDNumber;
        }

        public String getTelPhone() {
            return TelPhone;
        }

        public void setTelPhone(String telPhone) {
            TelPhone = telPhone;
        }

        public int getDataStatus() {
            return DataStatus;
        }

        public void setDataStatus(int dataStatus) {
            DataStatus = dataStatus;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.VisitorItemId);
            dest.writeString(this.VisitorItemKeyId);
            dest.writeString(this.KeyId);
            dest.writeString(this.UserName);
            dest.writeInt(this.IDType);
            dest.writeString(this.IDTypeDesc);
            dest.writeString(this.IDNumber);
            dest.writeString(this.TelPhone);
            dest.writeInt(this.DataStatus);
            dest.writeString(this.DataStatusDesc);
            dest.writeString(this.VisitorTime);
            dest.writeString(this.Remark);
            dest.writeString(this.OpertaionUserName);
            dest.writeString(this.OpertaionTime);
        }

        protected VisitorItem(Parcel in) {
            this.VisitorItemId = in.readString();
            this.VisitorItemKeyId = in.readString();
            this.KeyId = in.readString();
            this.UserName = in.readString();
            this.IDType = in.readInt();
            this.IDTypeDesc = in.readString();
            this.IDNumber = in.readString();
            this.TelPhone = in.readString();
            this.DataStatus = in.readInt();
            this.DataStatusDesc = in.readString();
            this.VisitorTime = in.readString();
            this.Remark = in.readString();
            this.OpertaionUserName = in.readString();
            this.OpertaionTime = in.readString();
        }

        /**
         * Used by createTypedArrayList in the outer Parcel constructor to rebuild each entry.
         */
        public static final Parcelable.Creator<RegisterRecordBean.VisitorItem> CREATOR = new Parcelable.Creator<VisitorItem>() {
            @Override
            public VisitorItem createFromParcel(Parcel in) {
                return new VisitorItem(in);
            }

            @Override
            public VisitorItem[] newArray(int size) {
                return new VisitorItem[size];
            }
        };
    }

}
