/*
 * Describes one bookable time slot on a day: its id, date, start and end times, limit, booked
 * count and remaining count. It turns the server's space-separated timestamps into Joda DateTime
 * values and formats the period and count for display.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean;

import org.joda.time.DateTime;

/**
 * 1.报修可预约的日期所对应的时段。
 */
public class FoaSlotBean {

    String MalfunctionBookDateId;//602
    String BookDate;//handover house date；"2019-06-30",
    String StartTime;//"2019-06-30 09:00:00",
    String EndTime;//"2019-06-30 09:30:00",
    long LimitQuantity;//预约数量上限。
    long BookedQuantity;//1,已经预约的数量。
    long CanBookQuantity;//看样子是可预约的数量。

    public FoaSlotBean(String malfunctionBookDateId,String bookDate,
                       String startTime, String endTime,
                       long limitQuantity, long bookedQuantity,
                       long canBookQuantity) {
        this.MalfunctionBookDateId = malfunctionBookDateId;
        this.BookDate = bookDate;
        this.StartTime = startTime;
        this.EndTime = endTime;
        this.LimitQuantity = limitQuantity;
        this.BookedQuantity = bookedQuantity;
        this.CanBookQuantity = canBookQuantity;
    }

    public String getMalfunctionBookDateId() {
        return MalfunctionBookDateId;
    }

    /**
     * @return "2019-06-30"
     */
    public String getBookDate() {
        return BookDate;
    }

    /**
     * @return "12:30 - 16:00"
     */
    public String getStartEndTimePeriod() {
        DateTime lStartDateTime = getStartTime();
        DateTime lEndDateTime = getEndTime();
        String lStartTimeStr = lStartDateTime.toString("HH:mm");
        String lEndTimeStr = lEndDateTime.toString("HH:mm");
        // For StartTime "2019-06-30 12:30:00" and EndTime "2019-06-30 16:00:00", this yields
        // "12:30 - 16:00", with spaces around the dash unlike FoaRecord.getFoaTimeStr.
        return lStartTimeStr + " - " + lEndTimeStr;
    }

    public DateTime getStartTime() {
        // The server sends "2019-06-30 09:00:00". Replacing the space with 'T' gives the ISO form
        // "2019-06-30T09:00:00" that Joda's string conversion accepts. A null field passes null,
        // which Joda treats as the current time.
        return new DateTime(StartTime == null ? null : StartTime.replace(' ', 'T'));
    }
    public DateTime getEndTime() {
        return new DateTime(EndTime == null ? null : EndTime.replace(' ', 'T'));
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

    /**
     * @return 超过99时返回"99+"。
     */
    public String getCanBookQuantityStr() {
        // For example, 802 gives "99+" and 3 gives "3".
        return CanBookQuantity > 99 ? "99+" : ("" + CanBookQuantity);
    }




    /**
     * Uses the ISO text of now for the date, start and end, so the period prints as the same time
     * twice.
     */
    public static FoaSlotBean newTestInstance() {
        String lHandoverHouseDate = DateTime.now().toString();
        String lStartTime = lHandoverHouseDate;
        String lEndTime = lHandoverHouseDate;
        return new FoaSlotBean(
                "45",lHandoverHouseDate, lStartTime, lEndTime,
                3, 2, 802);
    }

    public boolean isCanBook() {
        // Any non-zero count, including a negative one, counts as bookable.
        return CanBookQuantity != 0;
    }
}
