/*
 * Holds one list row's id, class, title, publication date and flags, plus the server time sent
 * with its page. Values are set at construction and only read afterwards. AnnounceItemListCache
 * stores these rows in one flat list that backs every page.
 */
package com.welbelia.AnnounceModule.model.bean;

import java.io.Serializable;

/**
 * One row of a class's notice list, as GetNoticeListByClassId returns it.
 */
public class AnnounceItemListBean implements Serializable {

    private long NoticeId;
    private long NoticeClassid;
    private String Title;
    private String PubDate;
    private long Integral;
    private boolean IsNewNotice;
    private boolean IsImportantNotice;
    private boolean IsEmergencyNotice;
    /**
     * The server's time when the page was sent; the next page request sends it back.
     */
    private String CurrentServerTime;

    /**
     * With this constructor, Integral stays 0 and the three notice flags stay false.
     */
    public AnnounceItemListBean(long noticeId, long noticeClassid, String title, String pubDate,
                                String currentServerTime) {
        NoticeId = noticeId;
        NoticeClassid = noticeClassid;
        Title = title;
        PubDate = pubDate;
        CurrentServerTime = currentServerTime;
    }

    public long getNoticeId() {
        return NoticeId;
    }

    public long getNoticeClassid() {
        return NoticeClassid;
    }

    public String getTitle() {
        return Title;
    }

    public String getPubDate() {
        return PubDate;
    }

    public long getIntegral() {
        return Integral;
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
     * Only the first cached row's value is read, by requester4GetNoticeListByClassId; a null here
     * leaves the requester's time as it was.
     */
    public String getCurrentServerTime() {
        return CurrentServerTime;
    }
}
