/*
 * Holds the context, background ServerOption, estate and owner-side flag that the lease info model
 * reads through one shared instance. init must run first, because each getter returns only what
 * init stored, and null before that. The language is not stored here; it is read from
 * BaseAppConfiguration on every call.
 */
package com.welbelia.fun.lease.leaseinfo;

import android.content.Context;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.fun.lease.leaseinfo.model.LeaseInfoDataManager;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

public class LeaseInfoModule {

	// global settings
	private Context mContext;

	// dependences settings
	private ServerOption mBgServerOption;
	private boolean mIsOwnerSide;
	private EstateInterface mEstate;


	private static LeaseInfoModule sLeaseInfoModule;

	// Singleton
	public static LeaseInfoModule getInstance() {
		// The instance is created on first use, and the second check inside the lock stops two
		// threads that both saw null from each creating one.
		if (sLeaseInfoModule == null) {
			synchronized (LeaseInfoModule.class) {
				if (sLeaseInfoModule == null) {
					sLeaseInfoModule = new LeaseInfoModule();
				}
			}
		}
		return sLeaseInfoModule;
	}

	/**
	 * Every call overwrites all four values, so a later init replaces the earlier setup for every
	 * reader.
	 */
	public void init(Context context, ServerOption bgServerOption,EstateInterface estate,boolean isOwnerSide) {
		mContext = context;
		mBgServerOption = bgServerOption;
		mEstate = estate;
		mIsOwnerSide = isOwnerSide;
	}

	/**
	 * Delegates to the static cache clear of LeaseInfoDataManager; this instance keeps its stored
	 * values.
	 */
	public void destroyAllCache() {
		LeaseInfoDataManager.destroyAllCache();
	}

	public Context getContext() {
		return mContext;
	}


	public ServerOption getBgServerOption() {
		return mBgServerOption;
	}

	public Locale getLanguageMode() {
		return BaseAppConfiguration.getInstance().getLanguageMode();
	}


	public EstateInterface getEstate(){
		return mEstate;
	}

	public boolean isOwnerSide(){
		return mIsOwnerSide;
	}

}
