/*
 * Records a booking in progress: date, time slot, start and end, price, seating mode and the
 * chosen add-on service ids, all kept as text. It extends LitePal's DataSupport so instances can
 * be saved to and loaded from the app's local database, and it is also Serializable. The price is
 * turned from BigDecimal into text on the way in, and the add-on id list is created lazily on
 * first read.
 */
package com.welbelia.fun.easyMeeting.model.bean;

import com.welbelia.utils.helper.Helper_Date;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

import org.litepal.crud.DataSupport;

public class EmBookInfo1Bean extends DataSupport implements Serializable {

    private String MeetingRoomServiceDate;
    private String MeetingRoomServiceTimeId;
    private String MeetingRoomServiceTimeString;
    private String BookingStartTime;
    private String BookingEndTime;
    private String ServicePrice;
    private String MeetingRoomPositionModeId;
    private ArrayList<String> MeetingRoomValueAddedServiceIdList;//增值服务ID集合

    public String getMeetingRoomServiceDate() {
        return MeetingRoomServiceDate;
    }

    public void setMeetingRoomServiceDate(String meetingRoomServiceDate) {
        MeetingRoomServiceDate = meetingRoomServiceDate;
    }

    public String getMeetingRoomServiceTimeId() {
        return MeetingRoomServiceTimeId;
    }

    public void setMeetingRoomServiceTimeId(String meetingRoomServiceTimeId) {
        MeetingRoomServiceTimeId = meetingRoomServiceTimeId;
    }

    public String getMeetingRoomServiceTimeString() {
        return MeetingRoomServiceTimeString;
    }

    public void setMeetingRoomServiceTimeString(String meetingRoomServiceTimeString) {
        MeetingRoomServiceTimeString = meetingRoomServiceTimeString;
    }

    public String getBookingStartTime() {
        return BookingStartTime;
    }

    public void setBookingStartTime(String bookingStartTime) {
        BookingStartTime = bookingStartTime;
    }

    public String getBookingEndTime() {
        return BookingEndTime;
    }

    public void setBookingEndTime(String bookingEndTime) {
        BookingEndTime = bookingEndTime;
    }

    /**
     * Formats start and end with Helper_Date.Date_Transform_ToTime and joins them with " - ". If
     * those calls gave "09:00" and "10:30", the result would be "09:00 - 10:30".
     */
    public String getBookingStartEndPeriodStr() {
        String lStartTime = Helper_Date.Date_Transform_ToTime(BookingStartTime);
        String lEndTime = Helper_Date.Date_Transform_ToTime(BookingEndTime);
        return lStartTime + " - " + lEndTime;
    }

    public String getServicePrice() {
        return ServicePrice;
    }

    /**
     * Takes a BigDecimal but stores its toString, so getServicePrice returns text. For example,
     * new BigDecimal("12.50") is kept as "12.50". A null argument throws NullPointerException.
     */
    public void setServicePrice(BigDecimal servicePrice) {
        ServicePrice = servicePrice.toString();
    }

    public String getMeetingRoomPositionModeId() {
        return MeetingRoomPositionModeId;
    }

    public void setMeetingRoomPositionModeId(String meetingRoomPositionModeId) {
        MeetingRoomPositionModeId = meetingRoomPositionModeId;
    }

    /**
     * Never returns null: a missing list, including one cleared by passing null to the setter, is
     * replaced by an empty one. Callers may add ids straight into the returned list and the bean
     * keeps them.
     */
    public ArrayList<String> getMeetingRoomValueAddedServiceIdList() {
        if (MeetingRoomValueAddedServiceIdList == null) {
            MeetingRoomValueAddedServiceIdList = new ArrayList<>();
        }
        return MeetingRoomValueAddedServiceIdList;
    }

    public void setMeetingRoomValueAddedServiceIdList(ArrayList<String> meetingRoomValueAddedServiceIdList) {
        MeetingRoomValueAddedServiceIdList = meetingRoomValueAddedServiceIdList;
    }
}
