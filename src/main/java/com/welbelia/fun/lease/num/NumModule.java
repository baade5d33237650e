/*
 * Holds the shared setup for the num feature in one lazily created instance: init stores the
 * context, background server option, estate and side flag, and the getters hand them out to the
 * model classes, such as NumDataModel. Until init runs, those getters return null. The language is
 * not stored here; each call reads it from BaseAppConfiguration.
 */
package com.welbelia.fun.lease.num;

import android.content.Context;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.fun.lease.num.model.NumDataManager;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

public class NumModule
{
	private static NumModule sNumModule;
	private Context mContext;
	private ServerOption mBgServerOption;
	private EstateInterface mEstate;
	private boolean mIsOwnerSide;

	/**
	 * Double-checked creation, so concurrent first callers end up sharing one instance.
	 */
	public static NumModule getInstance()
	{
		if (sNumModule == null)
		{
			synchronized (NumModule.class)
			{
				if (sNumModule == null)
					sNumModule = new NumModule();
			}
		}

		return sNumModule;
	}

	public void init(Context context, ServerOption bgServerOption, EstateInterface estate, boolean isOwnerSide)
	{
		mContext = context;
		mBgServerOption = bgServerOption;
		mEstate = estate;
		mIsOwnerSide = isOwnerSide;
	}

	public void destroyAllCache()
	{
		NumDataManager.destroyAllCache();
	}

	public Context getContext()
	{
		return mContext;
	}

	public ServerOption getBgServerOption()
	{
		return mBgServerOption;
	}

	public Locale getLanguageMode()
	{
		return BaseAppConfiguration.getInstance().getLanguageMode();
	}

	public EstateInterface getEstate()
	{
		return mEstate;
	}

	public boolean isOwnerSide()
	{
		return mIsOwnerSide;
	}
}
