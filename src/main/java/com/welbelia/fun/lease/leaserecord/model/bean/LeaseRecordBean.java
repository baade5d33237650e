/*
 * Holds one lease record: reservation data, recipient address, usage window, status and a list of
 * per-item BorrowRecord entries. Time fields are kept as raw strings and parsed into Joda DateTime
 * on every getter call, so the string set through a setter is never handed back. The integer
 * DataStatus drives isBooked, isWaitReturned, isReturned and isCancelled through one static
 * mapper. The PageBuzObj methods expose paging counters, the server time string as start tag and
 * the lease record id as identity.
 */
package com.welbelia.fun.lease.leaserecord.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

import java.util.List;

import org.joda.time.DateTime;

public class LeaseRecordBean implements PageBuzObj {

    /**
     * 创建一个bean id由本地生成而非服务器生成
     */
    public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_LeaseRecord";

    private String LeaseRecordId;
    private String Name;
    /**
     * Raw server time string; it is returned unparsed by getStartTag and parsed by
     * getCurrentServerDateTime.
     */
    private String CurrentServerTime;


    /**
     * 预约单id
     */
    private String ReservationRecordId;
    /**
     * 新增时间
     */
    private String AddTime;
    /**
     * 预约编号
     */
    private String ReservationNo;
    /**
     * //商品类别id
     */
    private String ProductClassId;
    /**
     * //商品类别名称
     */
    private String ProductClassName;
    /**
     * //商品类别图片链接
     */
    private String ClassImageURL;
    /**
     * //接收者楼幢
     */
    private String Building;
    /**
     * //接收者楼层
     */
    private String FLOOR;
    /**
     * //接收者楼房单元
     */
    private String Unit;
    /**
     * //接收者业主名称
     */
    private String UserName;
    /**
     * //接收者业主电话号码
     */
    private String UserTelphone;
    /**
     * //开始使用时间
     */
    private String StartTime;
    /**
     * //结束使用时间
     */
    private String EndTime;
    /**
     * //预约数量
     */
    private int Num;
    private String ClassContent;
    /**
     * 数据状态
     *
     * @see #DataStatusX
     */
    private int DataStatus;
    private String DataStatusDesc;
    /**
     * 领用时间
     */
    private String LendOutTime;
    /**
     * 订单取消时间
     */
    private String CancelTime;
    /**
     * 最后归还时间
     */
    private String LastGiveBackTime;

    //领用明细订单
    private List<BorrowRecord> BorrowRecordEntity;

    /**
     * Kept apart from DataStatus; the status checks below read only DataStatus, never this field.
     */
    private int DataStatusX;

    private String QRCode;

    /**
     * Paging counters required by PageBuzObj; plain storage with no validation, defaulting to 0.
     */
    private int mPagination;
    private int mRowNumber;

    public String getLeaseRecordId() {
        return LeaseRecordId;
    }

    public void setLeaseRecordId(String leaserecordId) {
        this.LeaseRecordId = leaserecordId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    /**
     * 服务器返回的绑定时间
     */
    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    /**
     * 服务器返回的绑定时间
     */
    public DateTime getCurrentServerDateTime() {
        // Parsed on every call through Joda's Object constructor, so a null string yields the
        // current time rather than null, and a string Joda cannot parse throws
        // IllegalArgumentException.
        return new DateTime(CurrentServerTime);
    }

    public void setCurrentServerTime(String currentServerTime) {
        this.CurrentServerTime = currentServerTime;
    }
    /**
     * Stores the list reference as passed; getBorrowRecordEntity returns that same reference, or
     * null when it was never set.
     */
    public void setBorrowRecordEntity(List<BorrowRecord> borrowRecordEntity) {
        this.BorrowRecordEntity = borrowRecordEntity;
    }


    public String getReservationRecordId() {
        return ReservationRecordId;
    }

    public void setReservationRecordId(String ReservationRecordId) {
        this.ReservationRecordId = ReservationRecordId;
    }

    /**
     * Each call parses AddTime into a new DateTime, the same way as getCurrentServerDateTime. The
     * StartTime, EndTime, LendOutTime, CancelTime and LastGiveBackTime getters below behave alike,
     * so an unset field reads as the current time.
     */
    public DateTime getAddTime() {
        return new DateTime(AddTime);
    }

    public void setAddTime(String AddTime) {
        this.AddTime = AddTime;
    }

    public String getReservationNo() {
        return ReservationNo;
    }

    public void setReservationNo(String ReservationNo) {
        this.ReservationNo = ReservationNo;
    }

    public String getProductClassId() {
        return ProductClassId;
    }

    public void setProductClassId(String ProductClassId) {
        this.ProductClassId = ProductClassId;
    }

    public String getProductClassName() {
        return ProductClassName;
    }

    public void setProductClassName(String ProductClassName) {
        this.ProductClassName = ProductClassName;
    }

    public String getClassImageURL() {
        return ClassImageURL;
    }

    public void setClassImageURL(String ClassImageURL) {
        this.ClassImageURL = ClassImageURL;
    }

    public String getBuilding() {
        return Building;
    }

    public void setBuilding(String Building) {
        this.Building = Building;
    }

    public String getFLOOR() {
        return FLOOR;
    }

    public void setFLOOR(String FLOOR) {
        this.FLOOR = FLOOR;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String Unit) {
        this.Unit = Unit;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getUserTelphone() {
        return UserTelphone;
    }

    public void setUserTelphone(String UserTelphone) {
        this.UserTelphone = UserTelphone;
    }

    public DateTime getStartTime() {
        return new DateTime(StartTime);
    }

    public void setStartTime(String StartTime) {
        this.StartTime = StartTime;
    }

    public DateTime getEndTime() {
        return new DateTime(EndTime);
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }

    public int getNum() {
        return Num;
    }

    public void setNum(int Num) {
        this.Num = Num;
    }

    public String getClassContent() {
        return ClassContent;
    }

    public void setClassContent(String ClassContent) {
        this.ClassContent = ClassContent;
    }

    public int getDataStatus() {
        return DataStatus;
    }

    public void setDataStatus(int DataStatus) {
        this.DataStatus = DataStatus;
    }

    public String getDataStatusDesc() {
        return DataStatusDesc;
    }

    public void setDataStatusDesc(String DataStatusDesc) {
        this.DataStatusDesc = DataStatusDesc;
    }

    public DateTime getLendOutTime() {
        return new DateTime(LendOutTime);
    }

    public void setLendOutTime(String LendOutTime) {
        this.LendOutTime = LendOutTime;
    }

    /**
     * An unset CancelTime reads as the current time, so this value alone cannot tell whether the
     * order was cancelled; isCancelled tests DataStatus instead.
     */
    public DateTime getCancelTime() {
        return new DateTime(CancelTime);
    }

    public void setCancelTime(String CancelTime) {
        this.CancelTime = CancelTime;
    }

    public DateTime getLastGiveBackTime() {
        return new DateTime(LastGiveBackTime);
    }

    public void setLastGiveBackTime(String LastGiveBackTime) {
        this.LastGiveBackTime = LastGiveBackTime;
    }


    public List<BorrowRecord> getBorrowRecordEntity() {
        return BorrowRecordEntity;
    }

    /**
     * Non-static inner class, so every instance is tied to an enclosing LeaseRecordBean and must
     * be created as outerBean.new BorrowRecord(); its time getters parse strings the same way as
     * the outer class.
     */
    public class BorrowRecord {
        private String BorrowRecordId;

        private String AddTime;
        private String AddUserId;

        private String ProductId;
        private String Name;

        private String ImageURL;
        private String OrderIndex;

        private String BorrowUserId;

        private String BorrowTime;

        /**
         * Stored independently of GiveBackTime; nothing here keeps the flag and the time
         * consistent with each other.
         */
        private boolean IsGiveBack;

        private String GiveBackTime;


        public String getBorrowRecordId() {
            return BorrowRecordId;
        }

        public void setBorrowRecordId(String BorrowRecordId) {
            this.BorrowRecordId = BorrowRecordId;
        }

        public DateTime getAddTime() {
            return new DateTime(AddTime);
        }

        public void setAddTime(String AddTime) {
            this.AddTime = AddTime;
        }

        public String getAddUserId() {
            return AddUserId;
        }

        public void setAddUserId(String AddUserId) {
            this.AddUserId = AddUserId;
        }

        public String getProductId() {
            return ProductId;
        }

        public void setProductId(String ProductId) {
            this.ProductId = ProductId;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getImageURL() {
            return ImageURL;
        }

        public void setImageURL(String ImageURL) {
            this.ImageURL = ImageURL;
        }

        public String getOrderIndex() {
            return OrderIndex;
        }

        public void setOrderIndex(String OrderIndex) {
            this.OrderIndex = OrderIndex;
        }

        public String getBorrowUserId() {
            return BorrowUserId;
        }

        public void setBorrowUserId(String BorrowUserId) {
            this.BorrowUserId = BorrowUserId;
        }

        public DateTime getBorrowTime() {
            return new DateTime(BorrowTime);
        }

        public void setBorrowTime(String BorrowTime) {
            this.BorrowTime = BorrowTime;
        }

        public boolean isIsGiveBack() {
            return IsGiveBack;
        }

        public void setIsGiveBack(boolean IsGiveBack) {
            this.IsGiveBack = IsGiveBack;
        }

        public DateTime getGiveBackTime() {
            return new DateTime(GiveBackTime);
        }

        public void setGiveBackTime(String GiveBackTime) {
            this.GiveBackTime = GiveBackTime;
        }
    }


    public int getDataStatusX() {
        return DataStatusX;
    }

    public void setDataStatusX(int DataStatusX) {
        this.DataStatusX = DataStatusX;
    }

    public String getQRCode() {
        return QRCode;
    }

    public void setQRCode(String QRCode) {
        this.QRCode = QRCode;
    }


    //-------------------------------other------------------------------------------------

    /**
     * 统计借用商品的数量
     */
    public int getBorrowRecordEntitySize() {
        // Starts at 0 so that a null list counts as 0 items: its size() call throws a
        // NullPointerException, which the empty catch swallows. A list holding three records gives
        // 3.
        int i = 0;
        try {
            i = BorrowRecordEntity.size();
        } catch (Exception e) {
        }
        return i;
    }

    /**
     * 根据data status获得自身的一个对象.
     *
     * @param <T>
     * @param booked        "0"
     * @param waitReturned  "1"
     * @param returned      "2"
     * @param cancelled     "3"
     */
    public <T> T getObj8DataStatus(T booked, T waitReturned, T returned, T cancelled) {
        // Reads the status through getDataStatus and leaves the actual choice to the static mapper
        // below.
        final int lDataStatus = getDataStatus();
        return getObj8DataStatus(lDataStatus, booked, waitReturned, returned, cancelled);
    }

    /**
     * Passes true only in the booked slot, and the mapper falls back to that slot, so this is also
     * true for any status outside 0 to 3, e.g. DataStatus 9.
     */
    public boolean isBooked() {
        return getObj8DataStatus(true, false, false, false);
    }

    /**
     * waiting to give back
     */
    public boolean isWaitReturned() {
        // True only when DataStatus is 1.
        return getObj8DataStatus(false, true, false, false);
    }

    /**
     * already given back
     */
    public boolean isReturned() {
        // True only when DataStatus is 2.
        return getObj8DataStatus(false, false, true, false);
    }

    /**
     * cancel borrow
     */
    public boolean isCancelled() {
        // True only when DataStatus is 3.
        return getObj8DataStatus(false, false, false, true);
    }

    /**
     * Static form usable without a bean: it picks one of four values for status codes 0, 1, 2 and
     * 3 in argument order, and returns the booked value for any other code, negatives included.
     * Example: status 2 with arguments "a", "b", "c", "d" returns "c"; status -1 returns "a".
     */
    static public <T> T getObj8DataStatus(int lDataStatus, T booked, T waitReturned, T returned, T cancelled) {
        switch (lDataStatus) {
            case 0: {
                return booked;
            }
            case 1: {
                return waitReturned;
            }
            case 2: {
                return returned;
            }
            case 3: {
                return cancelled;
            }
            default: {
                return booked;
            }
        }
    }


    //-------------------------------override------------------------------------------------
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
     * Supplies the raw server time string, not the parsed DateTime, as the paging start tag; null
     * when CurrentServerTime was never set.
     */
    @Override
    public String getStartTag() {
        return CurrentServerTime;
    }

    /**
     * Identity comes from the lease record id alone; null when no id was set.
     */
    @Override
    public String getIdStr() {
        return getLeaseRecordId();
    }
}
