/*
 * Holds one notice's details: titles, class and notice ids, a content format string, mobile
 * content in three variants and an Integral value. getMobileContent and getTitle pick one variant
 * for a locale through SysRes, passing three candidate values in Chi, SimChi, Eng order.
 */
package com.welbelia.AnnounceModule.bean;

import com.welbelia.utils.resource.SysRes;

import java.util.Locale;

public class AnnounceDetail {
	private String ChiTitle;
	private String EngTitle;
	private long NoticeClassid;
	private long NoticeId;
	private String ContentFormat;
	private String MobileChiContent;
	private String MobileSimChiContent;
	private String MobileEngContent;
	/**
	 * The constructor does not set ContentType, so objects built through it report 0 from
	 * getContentType.
	 */
	private int ContentType;
	private long Integral;

	public AnnounceDetail(String chiTitle, String engTitle,
			long noticeClassid, long noticeId,
			String contentFormat, String mobileChiContent,
			String mobileSimChiContent, String mobileEngContent,
			long Integral) {
		ChiTitle = chiTitle;
		EngTitle = engTitle;
		NoticeClassid = noticeClassid;
		NoticeId = noticeId;
		ContentFormat = contentFormat;
		MobileChiContent = mobileChiContent;
		MobileSimChiContent = mobileSimChiContent;
		MobileEngContent = mobileEngContent;

		// this. is needed because the parameter Integral shadows the field of the same name.
		this.Integral = Integral;
	}

	public String getChiTitle() {
		return ChiTitle;
	}

	public String getEngTitle() {
		return EngTitle;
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

	public String getMobileChiContent() {
		return MobileChiContent;
	}

	public String getMobileSimChiContent(){
		return MobileSimChiContent;
	}

	public String getMobileEngContent() {
		return MobileEngContent;
	}

	public int getContentType() {
		return ContentType;
	}



	public long getIntegral() {
		return Integral;
	}

	public String getMobileContent(Locale currentLanguageMode) {
		return SysRes.getObjByLocale(currentLanguageMode, MobileChiContent,
				MobileSimChiContent, MobileEngContent);
	}

	public String getTitle(Locale currentLanguageMode) {
		// Only two titles exist, so ChiTitle fills both Chinese slots; whichever Chinese variant
		// SysRes selects, the result is ChiTitle.
		return SysRes.getObjByLocale(currentLanguageMode, ChiTitle, ChiTitle,
				EngTitle);
	}

}
