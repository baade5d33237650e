/*
 * Serializable holder for one announcement class: its id, its display name and the count of
 * notices in it, with plain getters and setters.
 */
package com.welbelia.fun.universalAnnounce.model.bean;

import java.io.Serializable;

public class AnnounceClassBean implements Serializable {

    private long NoticeClassId;

    private long NoticeCounts;

    private String NoticeClassName;

    /**
     * The constructor order is id, name, then count, which differs from the order the fields are
     * declared.
     */
    public AnnounceClassBean(long noticeClassId, String noticeClassName, long noticeCounts) {
        NoticeClassId = noticeClassId;
        NoticeClassName = noticeClassName;
        NoticeCounts = noticeCounts;
    }

    public long getNoticeClassId() {
        return NoticeClassId;
    }

    public void setNoticeClassId(long noticeClassId) {
        NoticeClassId = noticeClassId;
    }

    public long getNoticeCounts() {
        return NoticeCounts;
    }

    public void setNoticeCounts(long noticeCounts) {
        NoticeCounts = noticeCounts;
    }

    public String getNoticeClassName() {
        return NoticeClassName;
    }

    public void setNoticeClassName(String noticeClassName) {
        NoticeClassName = noticeClassName;
    }
}
