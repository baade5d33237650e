/*
 * Serializable holder for one announcement: title, ids, emergency, new and important flags with
 * their deadlines, counters, contact fields and content, plus a local Uri for a downloaded PDF.
 * Default serialization covers every field except that Uri. The custom writeObject hides the Uri
 * during the default write and then appends it as a string, and readObject parses that string
 * back. Streams that lack the trailing string still read, and the Uri then stays null.
 */
package com.welbelia.fun.universalAnnounce.model.bean;

import android.net.Uri;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;

public class AnnounceBean implements Serializable {

    /**
     * These two fields are package-private while the rest are private, so other classes in the
     * bean package can reach them directly.
     */
    String ContentFormat;
    String MobileContent;
    private String Title;
    private long NoticeId;
    private long NoticeClassid;
    private String EmergencyNoticeDeadline;
    private boolean IsEmergencyNotice;
    private String NewNoticeDeadline;
    private boolean IsNewNotice;
    private boolean IsImportantNotice;
    /**
     * Integral has a setter, but Likes, HasLikes, Clicks, Number, Address, AppUrl and ContentImage
     * have only getters, and no constructor sets them. In this class they get values only through
     * deserialization; otherwise they stay 0, false or null.
     */
    private long Integral;
    private long Likes;
    private boolean HasLikes;
    private long Clicks;
    private String Number;
    private String Address;
    private String AppUrl;
    private String ContentImage;
    private String PubDate;
    private String CurrentServerTime;
    /**
     * This is written through setDownloadPdfFilePath or restored on deserialization, and is null until then.
     */
    private Uri mDownloadPdfFilePath;//下载路径

    /**
     * Leaves every field at its default, so isValid() returns false until the notice id, the class
     * id and the mobile content are set.
     */
    public AnnounceBean() {

    }

    /**
     * Does not set ContentFormat or MobileContent, so an object built here stays invalid until
     * setMobileContent is called with a non-null value.
     */
    public AnnounceBean(String title, String emergencyNoticeDeadline, boolean isEmergencyNotice, boolean isImportantNotice, boolean isNewNotice, String newNoticeDeadline, long noticeClassid, long noticeId, long integral, String pubDate, String crrentServerTime) {
        Title = title;
        EmergencyNoticeDeadline = emergencyNoticeDeadline;
        IsEmergencyNotice = isEmergencyNotice;
        IsImportantNotice = isImportantNotice;
        IsNewNotice = isNewNotice;
        NewNoticeDeadline = newNoticeDeadline;
        NoticeClassid = noticeClassid;
        NoticeId = noticeId;
        Integral = integral;
        PubDate = pubDate;
        CurrentServerTime = crrentServerTime;
    }


    public String getTitle() {
        return Title;
    }

    public String getEmergencyNoticeDeadline() {
        return EmergencyNoticeDeadline;
    }

    public boolean isEmergencyNotice() {
        return IsEmergencyNotice;
    }

    public boolean isImportantNotice() {
        return IsImportantNotice;
    }

    public boolean isNewNotice() {
        return IsNewNotice;
    }

    public String getNewNoticeDeadline() {
        return NewNoticeDeadline;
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

    public String getPubDate() {
        return PubDate;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }


    public void setTitle(String title) {
        Title = title;
    }

    public void setEmergencyNoticeDeadline(String emergencyNoticeDeadline) {
        EmergencyNoticeDeadline = emergencyNoticeDeadline;
    }

    public void setEmergencyNotice(boolean emergencyNotice) {
        IsEmergencyNotice = emergencyNotice;
    }

    public void setImportantNotice(boolean importantNotice) {
        IsImportantNotice = importantNotice;
    }

    public void setNewNotice(boolean newNotice) {
        IsNewNotice = newNotice;
    }

    public void setNewNoticeDeadline(String newNoticeDeadline) {
        NewNoticeDeadline = newNoticeDeadline;
    }

    public void setNoticeClassid(long noticeClassid) {
        NoticeClassid = noticeClassid;
    }

    public void setNoticeId(long noticeId) {
        NoticeId = noticeId;
    }

    public void setIntegral(long integral) {
        Integral = integral;
    }

    public void setPubDate(String pubDate) {
        PubDate = pubDate;
    }

    public void setCurrentServerTime(String currentServerTime) {
        CurrentServerTime = currentServerTime;
    }

    public void setContentFormat(String contentFormat) {
        ContentFormat = contentFormat;
    }

    public void setMobileContent(String mobileContent) {
        MobileContent = mobileContent;
    }

    public String getContentFormat() {
        return ContentFormat;
    }

    public String getMobileContent() {
        return MobileContent;
    }

    /**
     * All three conditions must hold. For example, NoticeId 5 with NoticeClassid 0 gives false,
     * and NoticeId 5, NoticeClassid 2 with any non-null MobileContent gives true.
     */
    public boolean isValid() {
        return NoticeId != 0 && NoticeClassid != 0 && MobileContent != null;
    }

    public long getClicks() {
        return Clicks;
    }

    public long getLikes() {
        return Likes;
    }

    public boolean isHasLikes() {
        return HasLikes;
    }

    public String getNumber() {
        return Number;
    }

    public String getAddress() {
        return Address;
    }

    public String getAppUrl() {
        return AppUrl;
    }

    public String getContentImage() {
        return ContentImage;
    }

    public void setDownloadPdfFilePath(Uri downloadPdfFilePath) {
        mDownloadPdfFilePath = downloadPdfFilePath;
    }

    public Uri getDownloadPdfFilePath() {
        return mDownloadPdfFilePath;
    }

    /**
     * Takes the Uri out of the object before the default write and stores it separately afterwards
     * as its string form.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        Uri path = mDownloadPdfFilePath;
        // Clearing the field keeps the Uri out of the default field data; the finally block puts
        // it back even if defaultWriteObject throws, so the live object never loses its path.
        mDownloadPdfFilePath = null;
        try {
            out.defaultWriteObject();
        } finally {
            mDownloadPdfFilePath = path;
        }
        // Written after the default fields, so readObject must read it in the same position; a
        // null path is written as null.
        out.writeObject(path == null ? null : path.toString());
    }

    /**
     * Reads the default fields first, then the trailing path string, mirroring writeObject.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        try {
            // The string form is parsed back with Uri.parse; if no trailing object exists, the
            // catch below leaves the Uri null.
            String path = (String) in.readObject();
            mDownloadPdfFilePath = path == null ? null : Uri.parse(path);
        } catch (OptionalDataException e) {
            // older form without the trailing path
        }
    }


    /**
     * Fixed format names offered to callers; ContentFormat itself is stored exactly as given and
     * is not checked against them here.
     */
    public static final String CONTENT_FORMAT_WebLink = "webLink";
    public static final String CONTENT_FORMAT_RichText = "richText";
    public static final String CONTENT_FORMAT_Pdf = "pdf";
    public static final String CONTENT_FORMAT_Picture = "picture";

}
