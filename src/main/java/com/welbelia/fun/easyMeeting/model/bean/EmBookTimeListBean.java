/*
 * Describes one bookable time slot of a meeting room: its ids, start and end text, availability
 * flags and fee. It has no setters, so the package-private fields can be filled only by code in
 * this package or by reflection.
 */
package com.welbelia.fun.easyMeeting.model.bean;

import com.welbelia.utils.helper.Helper_Date;

import java.io.Serializable;
import java.math.BigDecimal;

public class EmBookTimeListBean implements Serializable {
    long MeetingRoomServiceTimeId;
    long MeetingRoomId;
    String BookingTimeStart;
    String BookingTimeEnd;
    boolean Available;//true表示可预订
    BigDecimal BaseFee;//服务价
    boolean ClientSubmitTimeHasOccupy;//True 表示不能预订

    public long getMeetingRoomServiceTimeId() {
        return MeetingRoomServiceTimeId;
    }

    public long getMeetingRoomId() {
        return MeetingRoomId;
    }

    public String getBookingTimeStart() {
        return BookingTimeStart;
    }

    public String getBookingTimeEnd() {
        return BookingTimeEnd;
    }

    public boolean isAvailable() {
        return Available;
    }

    /**
     * Exposes the BaseFee field under the name getServicePrice.
     */
    public BigDecimal getServicePrice() {
        return BaseFee;
    }

    public boolean isClientSubmitTimeHasOccupy() {
        return ClientSubmitTimeHasOccupy;
    }

    /**
     * Builds "start - end" from the two times via Helper_Date.Date_Transform_ToTime, the same
     * format as EmBookInfo1Bean.getBookingStartEndPeriodStr.
     */
    public String getBookTimePeriod() {
        String lStartTime = Helper_Date.Date_Transform_ToTime(BookingTimeStart);
        String lEndTime = Helper_Date.Date_Transform_ToTime(BookingTimeEnd);
        return lStartTime + " - " + lEndTime;

    }
}
