/*
 * Process-wide holder for the search-type feature's context, background server option, locale,
 * estate and owner-side flag. Getters return whatever init stored, null before init runs, and the
 * data model reads them on every request. changeLanguageMode swaps the locale and drops every
 * cache held by SearchTypeDataManager.
 */
package com.welbelia.fun.reportRepair.searchType;

import android.content.Context;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.fun.reportRepair.searchType.model.SearchTypeDataManager;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

public class SearchTypeModule {
	private static SearchTypeModule sSearchTypeModule;
	private Locale mLanguageMode;
	private EstateInterface mEstate;
	private ServerOption mBgServerOption;
	private Context mContext;
	private boolean mIsOwnerSide;

	public void init(Context context, ServerOption bgServerOption,
					 Locale languageMode, EstateInterface estate,
					 boolean isOwnerSide) {
		mContext = context;
		mBgServerOption = bgServerOption;
		mEstate = estate;
		mLanguageMode = languageMode;
		mIsOwnerSide = isOwnerSide;
	}

	public void changeLanguageMode(Locale languageMode) {
		mLanguageMode = languageMode;
		SearchTypeDataManager.destroyAllCache();
	}

	/**
	 * Lazily creates the single instance; the second null check inside the class lock keeps two
	 * threads from each creating one.
	 */
	public static SearchTypeModule getInstance() {
		if (null == sSearchTypeModule) {
			synchronized (SearchTypeModule.class) {
				if (null == sSearchTypeModule) {
					sSearchTypeModule = new SearchTypeModule();
				}
			}
		}
		return sSearchTypeModule;
	}

	public Context getContext() {
		return mContext;
	}

	public ServerOption getBgServerOption() {
		return mBgServerOption;
	}

	public Locale getLanguageMode() {
		return mLanguageMode;
	}

	public EstateInterface getEstate() {
		return mEstate;
	}

	public boolean isOwnerSide() {
		return mIsOwnerSide;
	}
}
