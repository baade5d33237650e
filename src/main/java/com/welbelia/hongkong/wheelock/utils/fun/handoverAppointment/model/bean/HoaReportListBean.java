/*
 * Holds one read-only report row: the date as text and three counts.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean;

import java.io.Serializable;

/**
 * One day of the handover booking report (GetHandoverHouseBookedReport): how many appointments were
 * booked, attended and cancelled on that date.
 */
public class HoaReportListBean implements Serializable {

    /**
     * The date is kept as a string and is not parsed here.
     */
    private String Date;
    /**
     * The counts are long and default to 0, so a day without a value reads as none.
     */
    private long BookedQty;
    private long ArrivedQty;
    private long CancelledQty;

    public String getDate() {
        return Date;
    }

    public long getBookedQty() {
        return BookedQty;
    }

    public long getArrivedQty() {
        return ArrivedQty;
    }

    public long getCancelledQty() {
        return CancelledQty;
    }
}
