/*
 * Serializable value holder for one notice's detail. The constructor fills six fields that the
 * getters only read back, while a raw detail string is kept apart and set and read through its own
 * accessor pair. isValid decides whether the holder is usable.
 */
package gui;

import java.io.Serializable;

/**
 * Description:   pdf详情字段实例
 */
public class NoticeDetailBean implements Serializable {

    public NoticeDetailBean(String title, long noticeClassid, long noticeId, String contentformat, String mobileContent, long integral) {
        this.Title = title;
        this.NoticeClassid = noticeClassid;
        this.NoticeId = noticeId;
        this.ContentFormat = contentformat;
        this.MobileContent = mobileContent;
        this.Integral = integral;
    }

    public String getTitle() {
        return Title;
    }

    public long getNoticeClassid() {
        return NoticeClassid;
    }

    public long getNoticeId() {
        return NoticeId;
    }

    public String getContentFormat() {
        return ContentFormat;
    }

    public String getMobileContent() {
        return MobileContent;
    }

    public long getIntegral() {
        return Integral;
    }

    /**
     * True only when both ids are nonzero and mobile content is present; for example, NoticeId 5
     * with NoticeClassid 0 gives false.
     */
    public boolean isValid() {
        return NoticeId != 0 && NoticeClassid != 0 && MobileContent != null;
    }

    /**
     * These fields have package access, so code in package gui can also write them directly.
     */
    String Title;
    long NoticeClassid;
    long NoticeId;
    String ContentFormat;
    String MobileContent;
    long Integral;

    public String getNoticeDetailJsonStr() {
        return NoticeDetailJsonStr;
    }

    public void setNoticeDetailJsonStr(String pdfDetailStr) {
        this.NoticeDetailJsonStr = pdfDetailStr;
    }

    String NoticeDetailJsonStr;
}
