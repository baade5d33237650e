/*
 * Holds one visitor record so it can appear in a paged list and travel between Android components
 * inside a Parcel. Constructors and setters fill the fields. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order. getStartTag and getIdStr give
 * PageBuzObj the server time and the id as the record's paging tag and identity. OrderIndex and
 * StringVisitorRemarkPresetId are not part of the parcel.
 */
package com.welbelia.fun.visitorregister.visitormanagement.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

public class VisitorManagementBean implements PageBuzObj ,Parcelable{


    /******************************************** BuzObj相关 begin *****************************************************/
    public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_VisitorManagement";

    /**
     * Returns a bean made by the no-argument constructor, so every String field is null, both ints
     * are 0 and isSelect is false.
     */
    public static VisitorManagementBean newAdditionInstance(){
        return new VisitorManagementBean();
    }

    /******************************************** 本对象主要数据 *****************************************************/
    private String VisitorManagementId;
    private String Name;
    private String UserName;
    private String IDType;
    private String IDNumber ;
    private String TelPhone;
    /**
     * No method here assigns this field and it is not parcelled, so it is null in any bean built
     * by these constructors or by CREATOR.
     */
    private String StringVisitorRemarkPresetId;
    /**
     * Stored for the PageBuzObj paging contract through getRowNumber and setRowNumber, and carried
     * through the parcel.
     */
    private int mRowNumber;
    private int mPagination;

    public String getStringVisitorRemarkPresetId() {
        return StringVisitorRemarkPresetId;
    }

    public int getOrderIndex() {
        return OrderIndex;
    }

    /**
     * Like the remark preset id, this is never set here and is not parcelled, so getOrderIndex
     * returns 0 for beans created in this class.
     */
    private int OrderIndex;
    /**
     * Has no setter here. It is carried through the parcel and doubles as the start tag that
     * getStartTag returns.
     */
    private String CurrentServerTime;

    /**
     * Selection flag used by list UIs. It is written to the parcel as a single byte.
     */
    private boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setVisitorManagementId(String visitorManagementId) {
        VisitorManagementId = visitorManagementId;
    }
    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

  public String getIDType() {
        return IDType;
    }

   public void setIDType(String IDType) {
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

    public VisitorManagementBean() {
    }

    /**
     * Sets only the id and the name. Every other field keeps its default of null, 0 or false.
     */
    public VisitorManagementBean(String visitormanagementId, String name) {
        this.VisitorManagementId = visitormanagementId;
        Name = name;
    }


    public String getName() {
        return Name;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;

    }

    public String getVisitorManagementId() {
 return  VisitorManagementId;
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


    /************************** PageBuzObj 接口方法  *****************************************/
    /**
     * 获取开始记标签, 一般是时间戳,代表的是服务器端获取列表起始记录标签
     * */
    @Override
    public String getStartTag() {
        // Returns the same value as getCurrentServerTime, so the list's start tag is the server
        // time recorded on this record.
        return CurrentServerTime;
    }

    @Override
    public String getIdStr() {
        // The record's identity is its VisitorManagementId, which is null for a bean from
        // newAdditionInstance.
        return VisitorManagementId;
    }


    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings, ints and a byte, with no file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order in the Parcel constructor. If a field is added,
        // moved or removed in one method without the same change in the other, every later field
        // is read back shifted.
        dest.writeString(this.Name);
        dest.writeInt(this.mRowNumber);
        dest.writeInt(this.mPagination);
        dest.writeString(this.CurrentServerTime);
        dest.writeString(this.VisitorManagementId);
        dest.writeString(this.UserName);
        dest.writeString(this.IDType);
        dest.writeString(this.IDNumber);
        dest.writeString(this.TelPhone);
        // Parcel has no boolean write here, so true becomes 1 and false becomes 0. The reader
        // treats any nonzero byte as true.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads fields in exactly the sequence writeToParcel wrote them. CREATOR calls it when the
     * bean is unparcelled.
     */
    protected VisitorManagementBean(Parcel in) {
        this.Name = in.readString();
        this.mRowNumber = in.readInt();
        this.mPagination = in.readInt();
        this.CurrentServerTime = in.readString();
        this.VisitorManagementId = in.readString();
        this.UserName = in.readString();
        this.IDType = in.readString();
        this.IDNumber = in.readString();
        this.TelPhone = in.readString();
        this.isSelect = in.readByte() != 0;
    }

    /**
     * Android looks up this static field by name to rebuild beans from a Parcel. newArray only
     * allocates an array of nulls.
     */
    public static final Creator<VisitorManagementBean> CREATOR = new Creator<VisitorManagementBean>() {
        @Override
        public VisitorManagementBean createFromParcel(Parcel source) {
            return new VisitorManagementBean(source);
        }

        @Override
        public VisitorManagementBean[] newArray(int size) {
            return new VisitorManagementBean[size];
        }
    };
}
