/*
 * Serializable value for one inbox category: a key name, names in three language variants, and a
 * count of new items. Only the count can change after construction.
 */
package com.welbelia.InboxModule.bean;

import com.welbelia.utils.resource.SysRes;

import java.io.Serializable;
import java.util.Locale;

/**
 * One category of the inbox (the estate's notices or one merchant class) with the number of new
 * items in it.
 */
public class InboxClass implements Serializable {
	private String ClassEngName;
	private String ChiName;
	private String SimChiName;
	private String EngName;
	private int Count;

	public InboxClass(String classEngName, String chiName, String simChiName, String engName, int count) {
		ClassEngName = classEngName;
		ChiName = chiName;
		SimChiName = simChiName;
		EngName = engName;
		Count = count;
	}

	/**
	 * The key of the category: the merchant class's English name, e.g. "F&B".
	 */
	public String getClassEngName() {
		return ClassEngName;
	}

	/**
	 * Picks the Chi, SimChi or Eng name for the locale through SysRes.getObjByLocale.
	 */
	public String getName(Locale currentLanguageMode) {
		return SysRes.getObjByLocale(currentLanguageMode, ChiName, SimChiName, EngName);
	}

	public int getCount() {
		return Count;
	}

	/**
	 * The only setter, so a category's count can be updated in place without rebuilding it.
	 */
	public void setCount(int count) {
		Count = count;
	}
}
