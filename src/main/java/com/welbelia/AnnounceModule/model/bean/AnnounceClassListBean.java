/*
 * Holds one notice class's id, name and count in fields set once by the constructor and never
 * changed. GetAnnounceClassList caches lists of these in AnnounceDataCache.
 */
package com.welbelia.AnnounceModule.model.bean;

import java.io.Serializable;

/**
 * One notice class with its notice count, as GetNoticeClassList returns it (the name is already in
 * the requested language).
 */
public class AnnounceClassListBean implements Serializable {

    private long NoticeClassId;
    private String NoticeClassName;
    private long NoticeCounts;

    /**
     * No default constructor is declared, so building one needs all three values.
     */
    public AnnounceClassListBean(long noticeClassId, String noticeClassName, long noticeCounts) {
        NoticeClassId = noticeClassId;
        NoticeClassName = noticeClassName;
        NoticeCounts = noticeCounts;
    }

    public long getNoticeClassId() {
        return NoticeClassId;
    }

    public String getNoticeClassName() {
        return NoticeClassName;
    }

    public long getNoticeCounts() {
        return NoticeCounts;
    }
}
