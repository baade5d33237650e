/*
 * Holds one leasable item's data: stock counts, borrowing settings, a time window and a list of
 * per-period amounts. Times are stored as strings and parsed into a new Joda DateTime on each
 * getter call. The class implements PageBuzObj, so it also carries mutable paging state. Its start
 * tag is the raw server-time string and its id string is LeaseInfoId. The list presenter
 * serializes lists of these beans with Gson, which writes each field under its exact capitalised
 * name.
 */
package com.welbelia.fun.lease.leaseinfo.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

import java.util.List;

import org.joda.time.DateTime;

/**
 *
 * 设备详细
 */
public class LeaseInfoBean implements PageBuzObj {

    public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_LeaseInfo";

    /**
     * Kept as the unparsed string. getStartTag returns it as is, and getCurrentServerTime parses
     * it on demand.
     */
    private String CurrentServerTime ;

    private String LeaseInfoId;
    private String Name;
    private int Inventory;
    private int LentOut;
    private int AlreadyReserved;
    private int BrorrowWay;
    private String StartTime;
    private String EndTime;
    private int SingleHour;
    private int SingleBorrowNum;
    private Object NotReturnedEntity;
    private Object ReservationEntity;
    private List<PeriodOfAmountEntityBean> PeriodOfAmountEntity;

    /**
     * Leaves every string, object and list field null and every count zero; newAdditionInstance
     * returns exactly this empty state.
     */
    public LeaseInfoBean() {
    }

    /**
     * Sets only the id and name. The list presenter builds placeholder beans this way, for example
     * id "3" with name "LeaseInfo 3".
     */
    public LeaseInfoBean(String leaseinfoId, String name) {
        LeaseInfoId = leaseinfoId;
        Name = name;
    }

    public static LeaseInfoBean newAdditionInstance() {
        return new LeaseInfoBean();
    }

    public String getName() {
        return Name;
    }

    /**
     * Builds a fresh DateTime from the stored string on every call, so callers never share an
     * instance. A string Joda cannot parse makes the DateTime constructor throw
     * IllegalArgumentException.
     */
    public DateTime getCurrentServerTime() {
        return new DateTime(CurrentServerTime);
    }

    public String getLeaseInfoId() {
        return LeaseInfoId;
    }

    /* Pageable */
    private int mPagination;

    @Override
    public int getPagination() {
        return mPagination;
    }

    @Override
    public void setPagination(int pagination) {
        mPagination = pagination;
    }

    /* Pageable */
    private int mRowNumber;

    @Override
    public int getRowNumber() {
        return mRowNumber;
    }

    @Override
    public void setRowNumber(int rowNumber) {
        mRowNumber = rowNumber;
    }

    /**
     * 起始标识
     */
    @Override
    public String getStartTag() {
        // Paging is keyed on the server-time string itself, not on a parsed date, so two beans
        // compare by that exact text.
        return CurrentServerTime;
    }

    /**
     * ID 标识
     */
    @Override
    public String getIdStr() {
        // The id string used for paging is the same value getLeaseInfoId returns.
        return LeaseInfoId;
    }

    public int getInventory() {
        return Inventory;
    }

    public void setInventory(int Inventory) {
        this.Inventory = Inventory;
    }

    public int getLentOut() {
        return LentOut;
    }

    public void setLentOut(int LentOut) {
        this.LentOut = LentOut;
    }

    public int getAlreadyReserved() {
        return AlreadyReserved;
    }

    public void setAlreadyReserved(int AlreadyReserved) {
        this.AlreadyReserved = AlreadyReserved;
    }

    public int getBrorrowWay() {
        return BrorrowWay;
    }

    public void setBrorrowWay(int BrorrowWay) {
        this.BrorrowWay = BrorrowWay;
    }

    /**
     * The getter parses while the setter takes the raw string, so an invalid value is only
     * detected when the time is read.
     */
    public DateTime getStartTime() {
        return new DateTime(StartTime);
    }

    public void setStartTime(String StartTime) {
        this.StartTime = StartTime;
    }

    /**
     * Parsed on each call in the same way as getStartTime.
     */
    public DateTime getEndTime() {
        return new DateTime(EndTime);
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }

    public int getSingleHour() {
        return SingleHour;
    }

    public void setSingleHour(int SingleHour) {
        this.SingleHour = SingleHour;
    }

    public int getSingleBorrowNum() {
        return SingleBorrowNum;
    }

    public void setSingleBorrowNum(int SingleBorrowNum) {
        this.SingleBorrowNum = SingleBorrowNum;
    }

    public Object getNotReturnedEntity() {
        return NotReturnedEntity;
    }

    public void setNotReturnedEntity(Object NotReturnedEntity) {
        this.NotReturnedEntity = NotReturnedEntity;
    }

    public Object getReservationEntity() {
        return ReservationEntity;
    }

    public void setReservationEntity(Object ReservationEntity) {
        this.ReservationEntity = ReservationEntity;
    }

    /**
     * Returns the stored list reference itself, which may be null if it was never set.
     */
    public List<PeriodOfAmountEntityBean> getPeriodOfAmountEntity() {
        return PeriodOfAmountEntity;
    }

    public void setPeriodOfAmountEntity(List<PeriodOfAmountEntityBean> PeriodOfAmountEntity) {
        this.PeriodOfAmountEntity = PeriodOfAmountEntity;
    }

    /**
     * One period's entry: its start and end kept as plain, unparsed strings, plus an integer
     * count.
     */
    public static class PeriodOfAmountEntityBean {

        private String StartTime;
        private String EndTime;
        private int Num;

        public String getStartTime() {
            return StartTime;
        }

        public void setStartTime(String StartTime) {
            this.StartTime = StartTime;
        }

        public String getEndTime() {
            return EndTime;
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
    }
}
