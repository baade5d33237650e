/*
 * Holds one notice's content and flags and exposes them through AnnounceInterface, plus a few
 * extra getters that are not in that interface. The PDF path is the only field with a setter.
 * Every other field is set by a constructor or left at its default.
 */
package com.welbelia.AnnounceModule.model.bean;

import android.net.Uri;

import java.io.Serializable;

/**
 * A notice's content as GetNoticeContent returns it. Field names keep the server's JSON keys.
 */
public class AnnounceBean implements AnnounceInterface, Serializable {

    private long NoticeId;
    private long NoticeClassid;
    private String Title;
    private String ContentFormat;
    private int ContentType;
    private String MobileContent;
    private long Integral;
    private String PubDate;
    private String CurrentServerTime;
    private boolean IsNewNotice;
    private boolean IsImportantNotice;
    private boolean IsEmergencyNotice;
    /**
     * Set after the PDF is downloaded; not part of the server's reply.
     */
    private transient Uri mDownloadPdfFilePath;

    /**
     * Leaves every field at its default of zero ids, null strings and false flags, so isValid
     * stays false until the fields are filled.
     */
    public AnnounceBean() {
    }

    /**
     * With this constructor, CurrentServerTime stays null and the three notice flags stay false.
     */
    public AnnounceBean(long noticeId, long noticeClassid, String title, String contentFormat,
                        int contentType, String mobileContent, long integral, String pubDate) {
        NoticeId = noticeId;
        NoticeClassid = noticeClassid;
        Title = title;
        ContentFormat = contentFormat;
        ContentType = contentType;
        MobileContent = mobileContent;
        Integral = integral;
        PubDate = pubDate;
    }

    @Override
    public long getNoticeId() {
        return NoticeId;
    }

    public long getNoticeClassid() {
        return NoticeClassid;
    }

    @Override
    public String getTitle() {
        return Title;
    }

    @Override
    public String getContentFormat() {
        return ContentFormat;
    }

    @Override
    public int getContentType() {
        return ContentType;
    }

    @Override
    public String getMobileContent() {
        return MobileContent;
    }

    public long getIntegral() {
        return Integral;
    }

    public String getPubDate() {
        return PubDate;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    public boolean isNewNotice() {
        return IsNewNotice;
    }

    public boolean isImportantNotice() {
        return IsImportantNotice;
    }

    public boolean isEmergencyNotice() {
        return IsEmergencyNotice;
    }

    /**
     * Zero ids count as missing, and a notice without content cannot be shown.
     */
    @Override
    public boolean isValid() {
        // Example: NoticeId 7 with NoticeClassid 0 gives false; both ids nonzero together with any
        // non-null MobileContent gives true.
        return NoticeId != 0 && NoticeClassid != 0 && MobileContent != null;
    }

    @Override
    public void setDownloadPdfFilePath(Uri downloadPdfFilePath) {
        mDownloadPdfFilePath = downloadPdfFilePath;
    }

    @Override
    public Uri getDownloadPdfFilePath() {
        return mDownloadPdfFilePath;
    }
}
