/*
 * Describes one bookable time slot on a handover date: its id, date, start and end times as
 * strings, and its limit, booked and remaining counts. The times are parsed into Joda DateTime on
 * each call, and the remaining count drives both the display text and isCanBook.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean;

import org.joda.time.DateTime;

public class HoaSlotBean {
    String HandoverHouseId;
    String HandoverHouseDate;
    String StartTime;
    String EndTime;
    long LimitQuantity;
    long BookedQuantity;
    long CanBookQuantity;

    public HoaSlotBean(String handoverHouseId, String handoverHouseDate, String startTime, String endTime, long limitQuantity, long bookedQuantity, long canBookQuantity) {
        HandoverHouseId = handoverHouseId;
        HandoverHouseDate = handoverHouseDate;
        StartTime = startTime;
        EndTime = endTime;
        LimitQuantity = limitQuantity;
        BookedQuantity = bookedQuantity;
        CanBookQuantity = canBookQuantity;
    }

    public String getHandoverHouseId() {
        return HandoverHouseId;
    }

    public String getHandoverHouseDate() {
        return HandoverHouseDate;
    }

    // Only the start time is shown
    public String getStartEndTimePeriod() {
        // Formats the parsed start as 24-hour hour and minute, so a start at 14:30 gives "14:30".
        return getStartTime().toString("HH:mm");
    }

    public DateTime getStartTime() {
        return new DateTime(StartTime);
    }

    public DateTime getEndTime() {
        return new DateTime(EndTime);
    }

    public long getLimitQuantity() {
        return LimitQuantity;
    }

    public long getBookedQuantity() {
        return BookedQuantity;
    }

    public long getCanBookQuantity() {
        return CanBookQuantity;
    }

    public String getCanBookQuantityStr(){
        // Uses the same cap as HoaDate, so 150 remaining places show as "99+".
        return CanBookQuantity > 99 ? "99+" : "" + CanBookQuantity;
    }

    public static HoaSlotBean newTestInstance(){
        String lNowStr = DateTime.now().toString();
        // Sample slot that uses the current moment for date, start and end, with limit 3, booked 2
        // and remaining 802, so it is bookable and shows "99+".
        return new HoaSlotBean("45", lNowStr, lNowStr, lNowStr, 3, 2, 802);
    }

    public boolean isCanBook() {
        // CanBookQuantity is stored as given rather than derived as LimitQuantity minus
        // BookedQuantity, so only the stored count decides; zero means the slot is full.
        return CanBookQuantity != 0;
    }
}
