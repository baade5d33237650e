/*
 * Holds one lease product record as it comes from server JSON; Gson fills the capitalised fields
 * by matching their names. It also implements PageBuzObj, so paged lists can store its row number
 * and page and read its id and start tag. As a Parcelable it can be passed between Android
 * components. writeToParcel and the Parcel constructor must handle the same fields in the same
 * order.
 */
package com.welbelia.fun.lease.leaseproduct.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

public class LeaseProductBean implements PageBuzObj,Parcelable {

    /**
     * This sentinel id marks a bean that was created locally and has not yet been saved on the
     * server.
     */
    public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_LeaseProduct";

    public String getHasInventory() {
        return HasInventory;
    }

    public void setHasInventory(String hasInventory) {
        HasInventory = hasInventory;
    }

    /**
     * Although declared up here, this field is written last to the parcel, after Unit and
     * UserName.
     */
    private String HasInventory;

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    private String UserName;

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }

    private String Unit;
    private String LeaseProductId;
    private String Name;
    /**
     * These paging fields are not transient, so Gson also reads and writes them, under the keys
     * mRowNumber and mPagination.
     */
    private int mRowNumber;
    private int mPagination;
    private String CurrentServerTime;
    private String ProductClassId;
    /**
     * An int, so when the key is missing from the JSON it stays 0, whereas missing string fields
     * stay null.
     */
    private int SingleHour;
    private String SingleBorrowNum;
    private String ImageURL;
    private String Content;
    private String OrderIndex;
    private String ReservationRecordId;
    private String BorrowRecordId;
    private String ProductId;

    public void setName(String name) {
        Name = name;
    }

    public LeaseProductBean() {
    }

    public LeaseProductBean(String leaseproductId, String name) {
        LeaseProductId = leaseproductId;
        Name = name;
    }

    /**
     * Name is left null, and getIdStr returns the sentinel until setLeaseProductId replaces it.
     */
    public static LeaseProductBean newAdditionInstance() {
        return new LeaseProductBean(ID_LOCAL_ADDITION, null);
    }

    public String getName() {
        return Name;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    public String getLeaseProductId() {
        return LeaseProductId;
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

    /**
     * The start tag is the row's server time, not its id.
     */
    @Override
    public String getStartTag() {
        return CurrentServerTime;
    }

    /**
     * Returns LeaseProductId, not ProductId; the two are separate fields.
     */
    @Override
    public String getIdStr() {
        return LeaseProductId;
    }

    public String getImageURL() {
        return ImageURL;
    }

    public void setImageURL(String ImageURL) {
        this.ImageURL = ImageURL;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public void setLeaseProductId(String leaseProductId) {
        LeaseProductId = leaseProductId;
    }

    public void setCurrentServerTime(String currentServerTime) {
        CurrentServerTime = currentServerTime;
    }

    public String getProductClassId() {
        return ProductClassId;
    }

    public void setProductClassId(String productClassId) {
        ProductClassId = productClassId;
    }

    public int getSingleHour() {
        return SingleHour;
    }

    public void setSingleHour(int singleHour) {
        SingleHour = singleHour;
    }

    public String getSingleBorrowNum() {
        return SingleBorrowNum;
    }

    public void setSingleBorrowNum(String singleBorrowNum) {
        SingleBorrowNum = singleBorrowNum;
    }

    public String getOrderIndex() {
        return OrderIndex;
    }

    public void setOrderIndex(String orderIndex) {
        OrderIndex = orderIndex;
    }

    public String getReservationRecordId() {
        return ReservationRecordId;
    }

    public void setReservationRecordId(String reservationRecordId) {
        ReservationRecordId = reservationRecordId;
    }

    public String getBorrowRecordId() {
        return BorrowRecordId;
    }

    public void setBorrowRecordId(String borrowRecordId) {
        BorrowRecordId = borrowRecordId;
    }

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String productId) {
        ProductId = productId;
    }


    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Writes every one of the 17 fields, with ints and strings interleaved. The Parcel constructor
     * must read them in exactly this order, or each later value shifts into the wrong field.
     */
    @Override
    public void writeToParcel (Parcel dest,int flags) {
        dest.writeString(LeaseProductId);
        dest.writeString(Name);
        dest.writeInt(mRowNumber);
        dest.writeInt(mPagination);
        dest.writeString(CurrentServerTime);
        dest.writeString(ProductClassId);
        dest.writeInt(SingleHour);
        dest.writeString(SingleBorrowNum);
        dest.writeString(ImageURL);
        dest.writeString(Content);
        dest.writeString(OrderIndex);
        dest.writeString(ReservationRecordId);
        dest.writeString(BorrowRecordId);
        dest.writeString(ProductId);
        // The three fields declared first are written last. A new field must be added at the same
        // position both here and in the constructor.
        dest.writeString(Unit);
        dest.writeString(UserName);
        dest.writeString(HasInventory);

    }

    /**
     * Android looks up this static field named CREATOR when it rebuilds the bean from a Parcel.
     */
    public static final Parcelable.Creator<LeaseProductBean> CREATOR = new Parcelable.Creator<LeaseProductBean>() {
        @Override
        public LeaseProductBean createFromParcel(Parcel source) {
            return new LeaseProductBean(source);
        }

        @Override
        public LeaseProductBean[] newArray(int size) {
            return new LeaseProductBean[size];
        }
    };

    /**
     * Reads the same 17 values in the same order as writeToParcel writes them.
     */
    protected LeaseProductBean(Parcel in) {
        LeaseProductId = in.readString();
        Name = in.readString();
        mRowNumber = in.readInt();
        mPagination = in.readInt();
        CurrentServerTime = in.readString();
        ProductClassId = in.readString();
        SingleHour = in.readInt();
        SingleBorrowNum = in.readString();
        ImageURL = in.readString();
        Content = in.readString();
        OrderIndex = in.readString();
        ReservationRecordId = in.readString();
        BorrowRecordId = in.readString();
        ProductId = in.readString();
        Unit = in.readString();
        UserName = in.readString();
        HasInventory = in.readString();

    }


}
