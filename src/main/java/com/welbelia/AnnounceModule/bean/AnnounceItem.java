/*
 * Serializable data holder for one notice entry. It exposes only getters, so it cannot change
 * after construction, and getTitle returns the title that matches the display language.
 */
package com.welbelia.AnnounceModule.bean;

import com.welbelia.utils.resource.SysRes;

import java.io.Serializable;
import java.util.Locale;

/**
 * One row of a notice class's list, as the host's AnnounceItemListCallBack parses it. Field names
 * follow the server's JSON keys so Gson can fill it.
 */
public class AnnounceItem implements Serializable {
	/**
	 * Gson matches these capitalized names to the JSON keys, so renaming any of these fields stops
	 * Gson from filling it.
	 */
	private long NoticeId;
	private long NoticeClassid;
	private String ChiTitle;
	private String SimChiTitle;
	private String EngTitle;
	private String PubDate;
	private String CurrentServerTime;

	public AnnounceItem() {
	}

	public AnnounceItem(long noticeId, long noticeClassid, String chiTitle, String simChiTitle,
			String engTitle, String pubDate, String currentServerTime) {
		NoticeId = noticeId;
		NoticeClassid = noticeClassid;
		ChiTitle = chiTitle;
		SimChiTitle = simChiTitle;
		EngTitle = engTitle;
		PubDate = pubDate;
		CurrentServerTime = currentServerTime;
	}

	public long getNoticeId() {
		return NoticeId;
	}

	public long getNoticeClassid() {
		return NoticeClassid;
	}

	public String getChiTitle() {
		return ChiTitle;
	}

	public String getSimChiTitle() {
		return SimChiTitle;
	}

	public String getEngTitle() {
		return EngTitle;
	}

	public String getPubDate() {
		return PubDate;
	}

	/**
	 * The server time sent with the page this item came in; paged requests send it back as dtNow.
	 */
	public String getCurrentServerTime() {
		return CurrentServerTime;
	}

	/**
	 * Passes ChiTitle, SimChiTitle and EngTitle, in that order, to SysRes.getObjByLocale, which
	 * makes the choice for each locale.
	 */
	public String getTitle(Locale currentLanguageMode) {
		return SysRes.getObjByLocale(currentLanguageMode, ChiTitle, SimChiTitle, EngTitle);
	}
}
