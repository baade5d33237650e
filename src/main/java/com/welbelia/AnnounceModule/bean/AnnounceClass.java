/*
 * Holds one notice category: its id, estate id, three name variants (the Chi, SimChi and Eng
 * fields) and a notice count. It is Serializable, and getNoticeClassName returns one of the three
 * names for a given locale through SysRes.
 */
package com.welbelia.AnnounceModule.bean;

import com.welbelia.utils.resource.SysRes;

import java.io.Serializable;
import java.util.Locale;

public class AnnounceClass implements Serializable {
	private long NoticeClassId;
	private String EstateId;
	private String NoticeClassChiName;
	private String NoticeClassSimChiName;
	private String NoticeClassEngName;
	private long NoticeCounts;

	public AnnounceClass(long noticeClassId, String estateId,
			String noticeClassChiName, String noticeClassSimChiName,
			String noticeClassEngName, long noticeCounts) {

		NoticeClassId = noticeClassId;
		EstateId = estateId;
		NoticeClassChiName = noticeClassChiName;
		NoticeClassSimChiName = noticeClassSimChiName;
		NoticeClassEngName = noticeClassEngName;
		NoticeCounts = noticeCounts;

	}

	public long getNoticeClassId() {
		return NoticeClassId;
	}

	public String getEstateId() {
		return EstateId;
	}

	public String getNoticeClassChiName() {
		return NoticeClassChiName;
	}

	public String getNoticeClassEngName() {
		return NoticeClassEngName;
	}

	public String getNoticeClassSimChiName() {
		return NoticeClassSimChiName;
	}

	public long getNoticeCounts() {
		return NoticeCounts;
	}

	public String getNoticeClassName(Locale currentLanguageMode) {
		// Passes the Chi, SimChi and Eng names in that order; SysRes decides which one the given
		// locale receives.
		return SysRes.getObjByLocale(currentLanguageMode,
				NoticeClassChiName, NoticeClassSimChiName, NoticeClassEngName);
	}
}
