/*
 * Serializable holder with getters only, for the booking settings. IsBooked and MalfunctionBook
 * tell whether a booking exists and which one it is. The two rule fields are plain texts, and
 * CancelBook and ChangeBook are limits in hours.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean;

import java.io.Serializable;

/**
 * Booking settings of a repair follow-up appointment (GetMalfunctionBookSetting): whether the
 * owner has booked and the booking itself, the rules and the hours before the appointment after
 * which it can no longer be cancelled or changed.
 */
public class FuaRecordSettingBean implements Serializable {

    /**
     * When unset it reads false, which looks the same as not booked.
     */
    private boolean IsBooked;
    private FoaRecord MalfunctionBook;
    /**
     * Rule texts; nothing in this class interprets them.
     */
    private String CancelRule;
    private String ChangeRule;
    /**
     * Hours before the appointment after which it can no longer be cancelled.
     */
    private long CancelBook;
    /**
     * Hours before the appointment after which it can no longer be changed.
     */
    private long ChangeBook;
    private String MalfunctionBookTips;

    public boolean isBooked() {
        return IsBooked;
    }

    /**
     * The owner's booking; null when nothing is booked.
     */
    public FoaRecord getMalfunctionBook() {
        return MalfunctionBook;
    }

    public String getCancelRule() {
        return CancelRule;
    }

    public String getChangeRule() {
        return ChangeRule;
    }

    public long getCancelBook() {
        return CancelBook;
    }

    public long getChangeBook() {
        return ChangeBook;
    }

    public String getMalfunctionBookTips() {
        return MalfunctionBookTips;
    }
}
