/*
 * Holds, in one lazily created instance, the settings the lease record code reads: the context,
 * the server option for background requests, the estate and whether the user is on the owner side.
 * init fills them all at once. The language is fetched from the app configuration on each call,
 * and destroyAllCache drops the record data caches.
 */
package com.welbelia.fun.lease.leaserecord;

import android.content.Context;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.fun.lease.leaserecord.model.LeaseRecordDataManager;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

public class LeaseRecordModule {

	// global settings
	private Context mContext;

	// dependences settings
	private ServerOption mBgServerOption;
	private boolean mIsOwnerSide;
	private EstateInterface mEstate;


	private static LeaseRecordModule sLeaseRecordModule;

	// Singleton
	public static LeaseRecordModule getInstance() {
		// The outer test skips the lock once an instance exists. The inner test, made under the
		// lock, stops two threads that both saw null from each creating their own instance.
		if (sLeaseRecordModule == null) {
			synchronized (LeaseRecordModule.class) {
				if (sLeaseRecordModule == null) {
					sLeaseRecordModule = new LeaseRecordModule();
				}
			}
		}
		return sLeaseRecordModule;
	}

	/**
	 * Must run before the getters are used. Until then they return null and isOwnerSide returns
	 * false.
	 */
	public void init(Context context, ServerOption bgServerOption,EstateInterface estate,boolean isOwnerSide) {
		mContext = context;
		mBgServerOption = bgServerOption;
		mEstate = estate;
		mIsOwnerSide = isOwnerSide;
	}

	public void destroyAllCache() {
		LeaseRecordDataManager.destroyAllCache();
	}

	public Context getContext() {
		return mContext;
	}


	public ServerOption getBgServerOption() {
		return mBgServerOption;
	}

	/**
	 * Read from the app-wide configuration on each call rather than stored by init, so a language
	 * change takes effect on the next request.
	 */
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
