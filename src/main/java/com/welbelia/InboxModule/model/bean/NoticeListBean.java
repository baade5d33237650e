/*
 * Serializable view of one notice in the inbox list. It can be built from all eleven values or
 * copied from an InboxNoticeSql row, and it keeps dates and deadlines as the strings it was given.
 */
package com.welbelia.InboxModule.model.bean;

import com.welbelia.InboxModule.model.db.InboxNoticeSql;

import java.io.Serializable;

public class NoticeListBean implements Serializable {

    /**
     * The flags, deadlines and times below are stored exactly as received, with no checks that a
     * deadline or date string is well formed.
     */
    private long NoticeId;
    private long NoticeClassid;
    private long Integral;
    private String Title;
    private boolean IsNewNotice;
    private String NewNoticeDeadline;
    private boolean IsEmergencyNotice;
    private String EmergencyNoticeDeadline;
    private String PubDate;
    private boolean IsImportantNotice;
    /**
     * This server time is kept with the notice so later comparisons against the deadlines can use
     * it instead of the device clock.
     */
    private String CurrentServerTime;

    /**
     * The argument order must match the field list, and the many adjacent String and boolean
     * parameters compile even when transposed.
     */
    public NoticeListBean(long noticeId,
                          long noticeClassid,
                          long integral,
                          String title,
                          boolean isNewNotice,
                          String newNoticeDeadline,
                          boolean isEmergencyNotice,
                          String emergencyNoticeDeadline,
                          String pubDate,
                          boolean isImportantNotice,
                          String currentServerTime) {
        NoticeId = noticeId;
        NoticeClassid = noticeClassid;
        Integral = integral;
        Title = title;
        IsNewNotice = isNewNotice;
        NewNoticeDeadline = newNoticeDeadline;
        IsEmergencyNotice = isEmergencyNotice;
        EmergencyNoticeDeadline = emergencyNoticeDeadline;
        PubDate = pubDate;
        IsImportantNotice = isImportantNotice;
        CurrentServerTime = currentServerTime;
    }
    /**
     * Copies every field from the database row, so a notice read from local storage carries the
     * same values as one built from server data. A null row throws NullPointerException.
     */
    public NoticeListBean (final InboxNoticeSql aInboxNoticeSql){
        this.Title = aInboxNoticeSql.getTitle();
        this.EmergencyNoticeDeadline = aInboxNoticeSql.getEmergencyNoticeDeadline();
        this.IsEmergencyNotice = aInboxNoticeSql.isEmergencyNotice();
        this.IsImportantNotice = aInboxNoticeSql.isImportantNotice();
        this.IsNewNotice = aInboxNoticeSql.isNewNotice();
        this.NewNoticeDeadline = aInboxNoticeSql.getNewNoticeDeadline();
        this.NoticeClassid = aInboxNoticeSql.getNoticeClassid();
        this.NoticeId      = aInboxNoticeSql.getNoticeId();
        this.Integral      = aInboxNoticeSql.getIntegral();
        this.PubDate       = aInboxNoticeSql.getPubDate();
        this.CurrentServerTime       = aInboxNoticeSql.getCurrentServerTime();
    }

    public void setNoticeId(long noticeId) {
        NoticeId = noticeId;
    }

    public void setNoticeClassid(long noticeClassid) {
        NoticeClassid = noticeClassid;
    }

    public void setIntegral(long integral) {
        Integral = integral;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setIsNewNotice(boolean isNewNotice) {
        IsNewNotice = isNewNotice;
    }

    public void setNewNoticeDeadline(String newNoticeDeadline) {
        NewNoticeDeadline = newNoticeDeadline;
    }

    public void setIsEmergencyNotice(boolean isEmergencyNotice) {
        IsEmergencyNotice = isEmergencyNotice;
    }

    public void setEmergencyNoticeDeadline(String emergencyNoticeDeadline) {
        EmergencyNoticeDeadline = emergencyNoticeDeadline;
    }

    public void setPubDate(String pubDate) {
        PubDate = pubDate;
    }

    public void setIsImportantNotice(boolean isImportantNotice) {
        IsImportantNotice = isImportantNotice;
    }

    public void setCurrentServerTime(String currentServerTime) {
        CurrentServerTime = currentServerTime;
    }

    public long getNoticeId() {
        return NoticeId;
    }

    public long getNoticeClassid() {
        return NoticeClassid;
    }

    public long getIntegral() {

        return Integral;
    }

    public String getTitle() {
        return Title;
    }

    /**
     * The doubled "Is" in these boolean getter names follows from fields that already start with
     * Is.
     */
    public boolean isIsNewNotice() {
        return IsNewNotice;
    }

    public String getNewNoticeDeadline() {
        return NewNoticeDeadline;
    }

    public boolean isIsEmergencyNotice() {
        return IsEmergencyNotice;
    }

    public String getEmergencyNoticeDeadline() {
        return EmergencyNoticeDeadline;
    }

    public String getPubDate() {
        return PubDate;
    }

    public boolean isIsImportantNotice() {
        return IsImportantNotice;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }
}
