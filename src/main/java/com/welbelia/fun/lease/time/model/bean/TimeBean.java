/*
 * Holds one bookable time entry as a pageable list item: a name and id, an interval label, a
 * borrow count, a selection flag and a list of PeriodOfAmount slots. Each slot has start and end
 * strings, a remaining-count string and its own selection flag. The PageBuzObj methods return the
 * row and page numbers set by the paging code, use TimeId as the id string and CurrentServerTime
 * as the start tag. Presenters read and toggle the slot flags in place, so the list held here is
 * the selection state itself.
 */
package com.welbelia.fun.lease.time.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

import java.util.List;

import org.joda.time.DateTime;

/**
 * Record 日期bean
 * <p/>
 * <p/>
 */

public class TimeBean implements PageBuzObj {

    /**
     * 本地添加的元素的唯一id值
     */
    public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_Time";
    private String Name;//时间名称
    private String TimeId;//时间id
    /**
     * The getter returns this list itself, and the detail presenter sets flags on its objects, so
     * every holder of the bean sees those selection changes.
     */
    private List<PeriodOfAmount> PeriodOfAmountEntity;//数量
    private boolean IsSelected; //是否被选中


    public List<PeriodOfAmount> getPeriodOfAmountEntity() {
        return PeriodOfAmountEntity;
    }

    public void setPeriodOfAmountEntity(List<PeriodOfAmount> periodOfAmountEntity) {
        PeriodOfAmountEntity = periodOfAmountEntity;
    }

    public String getIntervalTime() {
        return IntervalTime;
    }

    public void setIntervalTime(String intervalTime) {
        IntervalTime = intervalTime;
    }

    public String getBorrowCount() {
        return BorrowCount;
    }

    public void setBorrowCount(String borrowCount) {
        BorrowCount = borrowCount;
    }

    private String IntervalTime;
    private String BorrowCount;
    private String CurrentServerTime;//起始时间
    private int mPagination;
    private int mRowNumber;

    public boolean isSelected() {
        return IsSelected;
    }

    public void setSelected(boolean selected) {
        IsSelected = selected;
    }

    public TimeBean() {

    }

    public TimeBean(String timeId, String name) {
        TimeId = timeId;
        Name = name;

    }

    /**
     * 实例化一个本地添加的时间元素
     */
    public static TimeBean newAdditionInstance() {

        // Returns a bean with every field unset; both selection flags start false.
        return new TimeBean();
    }

    public String getName() {
        return Name;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    public String getTimeId() {
        return TimeId;
    }

    /**
     * Non-static inner class, so each instance is bound to an enclosing TimeBean.
     */
    public class PeriodOfAmount {
        boolean IsSelected;
        String StartTime;
        String EndTime;
        /**
         * Kept as a string; the detail presenter parses it with Integer.parseInt, so a non-numeric
         * value throws NumberFormatException there rather than here.
         */
        String Num;//剩余数量
        public boolean isSelected() {
            return IsSelected;
        }

        public void setSelected(boolean selected) {
            IsSelected = selected;
        }

        public DateTime getStartTime() {
            // Parses the stored string into a new Joda DateTime on every call, so a malformed
            // string fails on read, not in the setter.
            return new DateTime(StartTime);
        }

        public void setStartTime(String startTime) {
            StartTime = startTime;
        }

        public DateTime getEndTime() {
            return new DateTime(EndTime);
        }

        public void setEndTime(String endTime) {
            EndTime = endTime;
        }

        public String getNum() {
            return Num;
        }

        public void setNum(String num) {
            Num = num;
        }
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
        return TimeId;
    }
}
