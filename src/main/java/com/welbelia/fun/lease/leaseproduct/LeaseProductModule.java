/*
 * Holds the lease product settings in one process-wide instance. init stores the context, the
 * background server option, the estate and the side flag, and the rest of the code reads them back
 * through the getters.
 */
package com.welbelia.fun.lease.leaseproduct;

import android.content.Context;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.fun.lease.leaseproduct.model.LeaseProductDataManager;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

public class LeaseProductModule {

	// global settings
	private Context mContext;

	// dependences settings
	private ServerOption mBgServerOption;
	private boolean mIsOwnerSide;
	private EstateInterface mEstate;


	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static LeaseProductModule sLeaseProductModule;

	// Singleton
	public static LeaseProductModule getInstance() {
		// Checked again inside the lock, so two threads that both saw null still create only one
		// instance.
		if (sLeaseProductModule == null) {
			synchronized (LeaseProductModule.class) {
				if (sLeaseProductModule == null) {
					sLeaseProductModule = new LeaseProductModule();
				}
			}
		}
		return sLeaseProductModule;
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
		// Clears the caches of the shared data model in LeaseProductDataManager, which every
		// presenter reads.
		LeaseProductDataManager.destroyAllCache();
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
