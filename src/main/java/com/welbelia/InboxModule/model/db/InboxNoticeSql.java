/*
 * Persists one saved notice as a LitePal row. The row holds a snapshot of a NoticeListBean plus
 * two scoping values: an estate-info type string and a language type. InboxUtils lists these rows
 * by language and estate type, newest id first. It deletes a single notice only when NoticeId,
 * LanguageType and EstateInfoType all match. The favourite check, however, matches on NoticeId
 * alone. Because those queries use the field names EstateInfoType, LanguageType and NoticeId,
 * renaming any of them breaks the lookups.
 */
package com.welbelia.InboxModule.model.db;

import com.welbelia.InboxModule.model.bean.NoticeListBean;

import org.litepal.crud.DataSupport;

public class InboxNoticeSql extends DataSupport {
    /**
     * The scope string passed by callers. Together with LanguageType and NoticeId it picks the row
     * to delete, so one notice can be saved separately under different estate types.
     */
    private String EstateInfoType;
  private String Title;
  /**
   * Deadlines and dates are kept as the strings the bean returned. Nothing here parses or checks
   * them.
   */
  private String EmergencyNoticeDeadline;
  private boolean EmergencyNotice;
  private boolean ImportantNotice;
  private boolean NewNotice;
  private String NewNoticeDeadline;
  private long NoticeClassid;
  /**
   * isInFavourite compares this value against the id it is given, without looking at language or
   * estate type.
   */
  private long NoticeId;
  private long Integral;
  private String PubDate;
  /**
   * Server time is stored as the bean reported it when the notice was saved. It is not refreshed
   * when the row is read again.
   */
  private String CurrentServerTime;
    private int LanguageType;

    public InboxNoticeSql() {
    }

    /**
     * Copies every notice value from the bean at save time. Later changes to the bean do not reach
     * the row. A null noticeListBean throws NullPointerException.
     */
    public InboxNoticeSql(String estateInfoType, int languageType, NoticeListBean noticeListBean) {
        EstateInfoType = estateInfoType;
        LanguageType = languageType;
        Title = noticeListBean.getTitle();
        EmergencyNoticeDeadline = noticeListBean.getEmergencyNoticeDeadline();
        EmergencyNotice = noticeListBean.isIsEmergencyNotice();
        ImportantNotice = noticeListBean.isIsImportantNotice();
        NewNotice = noticeListBean.isIsNewNotice();
        NewNoticeDeadline = noticeListBean.getNewNoticeDeadline();
        NoticeClassid = noticeListBean.getNoticeClassid();
        NoticeId = noticeListBean.getNoticeId();
        Integral = noticeListBean.getIntegral();
        PubDate = noticeListBean.getPubDate();
        CurrentServerTime = noticeListBean.getCurrentServerTime();
    }

    public String getTitle() {
        return Title;
    }

    public String getEmergencyNoticeDeadline() {
        return EmergencyNoticeDeadline;
    }

    public boolean isEmergencyNotice() {
        return EmergencyNotice;
    }

    public boolean isImportantNotice() {
        return ImportantNotice;
    }

    public boolean isNewNotice() {
        return NewNotice;
    }

    public String getNewNoticeDeadline() {
        return NewNoticeDeadline;
    }

    public long getNoticeClassid() {
        return NoticeClassid;
    }

    public long getNoticeId() {
        return NoticeId;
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
        EmergencyNotice = emergencyNotice;
    }

    public void setImportantNotice(boolean importantNotice) {
        ImportantNotice = importantNotice;
    }

    public void setNewNotice(boolean newNotice) {
        NewNotice = newNotice;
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

    public int getLanguageType() {
        return LanguageType;
    }

    public void setLanguageType(int languageType) {
        LanguageType = languageType;
    }

    public String getEstateInfoType() {
        return EstateInfoType;
    }

    public void setEstateInfoType(String estateInfoType) {
        EstateInfoType = estateInfoType;
    }
}
