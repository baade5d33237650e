/*
 * Holds one handover date with its count of bookable places, parses the date string on demand and
 * formats the count for display.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean;

import org.joda.time.DateTime;

/**
 * HoaDate groupable
 *{
 "HandoverHouseDate": "2017-02-16",
 "CanBookQuantity": 13
 }
 */
public class HoaDate {
    String HandoverHouseDate;
    long CanBookQuantity;

    public HoaDate(String handoverHouseDate, long canBookQuantity) {
        this.HandoverHouseDate = handoverHouseDate;
        this.CanBookQuantity = canBookQuantity;
    }

    public DateTime getHandoverHouseDateTime(){
        return new DateTime(HandoverHouseDate);
    }

    public String getHandoverHouseDate(){
        return HandoverHouseDate;
    }

    public long getCanBookQuantity() {
        return CanBookQuantity;
    }

    public boolean isCanBook() {
        return true;
    }

    /**
     * Builds a sample whose date is the current moment and whose count is 8888, which
     * getCanBookQuantityStr shows as 99+.
     */
    public static HoaDate newTestInstance(){
        String lHandoverHouseDate = DateTime.now().toString();
        return new HoaDate(lHandoverHouseDate, 8888);
    }

    public String getCanBookQuantityStr(){
        // Counts above 99 are capped for display: 100 gives "99+", while 99 gives "99".
        return CanBookQuantity > 99 ? "99+" : "" + CanBookQuantity;
    }
}
