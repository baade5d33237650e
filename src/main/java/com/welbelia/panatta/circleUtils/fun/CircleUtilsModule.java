/*
 * Holds shared settings for the circle features: a context, the server option and the language,
 * which data models such as the comment model read back on each request. One instance is created
 * lazily by getInstance, and init or the setters must run before getContext, which dereferences a
 * field that is null until then. The lifecycle and display callbacks from BaseModule do nothing
 * here. The static hook clears cached home message data after a user state change.
 */
package com.welbelia.panatta.circleUtils.fun;

import android.content.Context;

import com.welbelia.Module.BaseModule;
import com.welbelia.Module.OnModuleFragmentListener;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.model.ScMessageDataManager;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.page.ScHomeFragment;
import com.welbelia.utils.serverrequest.ServerOption;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class CircleUtilsModule implements BaseModule {
	public static final Locale LANGUAGE_CHI_TRA = Locale.TRADITIONAL_CHINESE;
	public static final Locale LANGUAGE_CHI_SIM = Locale.SIMPLIFIED_CHINESE;
	public static final Locale LANGUAGE_EN = Locale.ENGLISH;

	private static CircleUtilsModule sInstance;
	
	private WeakReference<Context> mContextWeakReference;
	private ServerOption           mBgServerOption;
	private Locale                 mLanguageMode;

	/**
	 * Checks once without the lock for the common case, then again under the class lock, so two
	 * threads that both saw null do not each build an instance.
	 */
	public static CircleUtilsModule getInstance()
	{
		if (sInstance == null)
		{
			synchronized (CircleUtilsModule.class)
			{
				if (sInstance == null)
				{
					sInstance = new CircleUtilsModule();
				}
			}
		}
		return sInstance;
	}

	public void init(Context mContext, ServerOption serverOption, Locale languageMode)
	{
		// Only a weak reference is held, so the module does not keep the context alive; getContext
		// returns null once the context has been collected.
		this.mContextWeakReference = new WeakReference<>(mContext);
		this.mBgServerOption = serverOption;
		this.mLanguageMode = languageMode;
	}

	@Override
	public void destroy()
	{

	}

	@Override
	public void reAttach()
	{

	}

	@Override
	public void popBack()
	{

	}

	@Override
	public void changeLanguageMode(Locale languageMode)
	{

	}

	/**
	 * Static, so callers need no instance; it calls destroyAllCache on the shared home message
	 * model.
	 */
	public static void callDataActionAfterUserStateChange()
	{
		ScMessageDataManager.sScMessageHomeDataModel.destroyAllCache();
	}

	@Override
	public void displayAsActivity()
	{
	}
	
	public Context getContext()
	{
		return mContextWeakReference.get();
	}
	
	public ServerOption getBgServerOption()
	{
		return mBgServerOption;
	}
	
	public Locale getLanguageMode()
	{
		return mLanguageMode;
	}
	
	public void setContextWeakReference(WeakReference<Context> contextWeakReference)
	{
		this.mContextWeakReference = contextWeakReference;
	}
	
	public void setBgServerOption(ServerOption bgServerOption)
	{
		this.mBgServerOption = bgServerOption;
	}
	
	public void setLanguageMode(Locale mLanguageMode)
	{
		this.mLanguageMode = mLanguageMode;
	}
	
	@Override
	public void displayInFragment(int layoutId)
	{
	}
	
	@Override
	public void displayInFragment(int layoutId, OnModuleFragmentListener onModuleFragmentListener)
	{
	}
	
	public void notifyHomePersonNewMessage(Context context, long messageId)
	{
		ScHomeFragment.notifyHomePersonNewMessage(context, messageId);
	}
}
