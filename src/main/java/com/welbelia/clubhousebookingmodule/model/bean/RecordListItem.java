/*
 * Holds one booking record as read from the answer and exposes it through read-only getters;
 * nothing in the class sets its fields. The fields match the GetBookStatusList type tag. Times and
 * dates stay as the strings received, and the amount is a BigDecimal.
 */
package com.welbelia.clubhousebookingmodule.model.bean;

import java.math.BigDecimal;

/**
 * One booking record of GetBookStatusList. Status: 1 booked and unpaid, 2 paid, 3 payment overdue,
 * 4 cancelled, 5 abolished. ChargeTime is the time by which an unpaid booking must be paid, or the
 * time it was paid.
 */
public class RecordListItem {

    /**
     * The id that CancelBooking takes as BookId to cancel this record.
     */
    long BookId;//对应ID
    long FacilityId;//设施ID
    long BookType;//预定类型
    String UseStartTime;//开始时间
    String UseEndTime;//结束时间
    boolean Valid;//是否有效
    String UseDate;//使用日期
    String FacilityName;//设施名称
    /**
     * BigDecimal rather than double, so the charged amount is held without binary rounding.
     */
    BigDecimal ChargeAmount;//金额
    long LatestPayType;//1.按天 2.按小时
    String ChargeTime;//缴费期限或付款时间
    boolean IsPaid;//是否付款
    boolean InvoiceValid;//收据是否有效
    String Remarks;//备注
    String AbolishTime;//废除时间
    String BookTime;//预定时间
    String CurrentTime;//当前时间
    /**
     * An int here while BookType and LatestPayType are longs; its codes are the ones listed in the
     * class comment.
     */
    int Status;//1.预订成功未付款 2.预订成功已付款 3.逾期缴费 4.取消预订 5.已废除

    public long getBookId() {
        return BookId;
    }

    public long getFacilityId() {
        return FacilityId;
    }

    public long getBookType() {
        return BookType;
    }

    public String getUseStartTime() {
        return UseStartTime;
    }

    public String getUseEndTime() {
        return UseEndTime;
    }

    public boolean isValid() {
        return Valid;
    }

    public String getUseDate() {
        return UseDate;
    }

    public String getFacilityName() {
        return FacilityName;
    }

    public BigDecimal getChargeAmount() {
        return ChargeAmount;
    }

    public long getLatestPayType() {
        return LatestPayType;
    }

    public String getChargeTime() {
        return ChargeTime;
    }

    public boolean isPaid() {
        return IsPaid;
    }

    public boolean isInvoiceValid() {
        return InvoiceValid;
    }

    public String getRemarks() {
        return Remarks;
    }

    public String getAbolishTime() {
        return AbolishTime;
    }

    public String getBookTime() {
        return BookTime;
    }

    public String getCurrentTime() {
        return CurrentTime;
    }

    public int getStatus() {
        return Status;
    }
}
