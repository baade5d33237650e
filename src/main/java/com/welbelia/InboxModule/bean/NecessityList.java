/*
 * Serializable record for one entry under a necessity, linked back to it by NecessityId and
 * holding its nested NecessityInfo entries.
 */
package com.welbelia.InboxModule.bean;

import com.welbelia.utils.resource.SysRes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

public class NecessityList implements Serializable{

	private long NecessityListId;
	private long NecessityId;
	private String ChiName;
	private String SimChiName;
	private String EngName;
	private String Price;
	/**
	 * Boxed, so it may hold null, and unboxing a null getter result throws NullPointerException.
	 */
	private Boolean IsBigBus;
	private String LastUpdateTime;
	
	private ArrayList<NecessityInfo> NecessityInfo;

	public long getNecessityListId() {
		return NecessityListId;
	}

	public long getNecessityId() {
		return NecessityId;
	}

	public String getChiName() {
		return ChiName;
	}

	public String getSimChiName() {
		return SimChiName;
	}

	public String getEngName() {
		return EngName;
	}

	public String getPrice() {
		return Price;
	}

	public Boolean getIsBigBus() {
		return IsBigBus;
	}

	public String getLastUpdateTime() {
		return LastUpdateTime;
	}

	public ArrayList<NecessityInfo> getNecessityInfo() {
		return NecessityInfo;
	}
	
	/**
	 * Passes the Chi, SimChi and Eng names in that order, together with the locale, to
	 * SysRes.getObjByLocale.
	 */
	public String getName(Locale currentLanguageMode){
		return SysRes.getObjByLocale(currentLanguageMode,ChiName, SimChiName,
				EngName);
	}
	
	
}
