/*
 * Holds the settings the HK utility classes read, as one shared instance: a weakly held Context,
 * the background and merchant server options, locale, estate, client type, app merchant id,
 * release flag and a user callback. init() fills all of them, and the merchant server option is
 * derived from the release flag. getBgServerOption and getMerchantServerOption throw
 * IllegalStateException until a value has been set, and getContext needs init to have run. Most
 * setters return this so calls can be chained. The BaseModule display and lifecycle methods do
 * nothing.
 */
package com.welbelia.hkUtils;

import android.content.Context;

import com.welbelia.Module.BaseModule;
import com.welbelia.Module.OnModuleFragmentListener;
import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.hkUtils.model.HkServerUtils;
import com.welbelia.hkUtils.pc_hk.model.bean.UserHK;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.ServerOption;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class HkUtilsModule implements BaseModule
{
	/**
	 * Message of the IllegalStateException thrown by the server-option getters when init has not
	 * supplied a value.
	 */
	public static final String NEED_INIT = "需要先调用 com.welbelia.hkUtils.HkUtilsModule#init() 方法进行初始化";
	private EstateInterface mEstate;
	/**
	 * The weak reference keeps a Context, such as an Activity, from being held alive by this
	 * singleton, so getContext can return null after it is collected.
	 */
	private WeakReference<Context> mContextWeakReference;
	private ServerOption mBgServerOption;
	private ServerOption mMerchantServerOption;
	/**
	 * Stays at the primitive default 0 until init or setClientType assigns it.
	 */
	private long mClientType;

	public static final int ANDROID_CLIENT = 2;

	private Locale mLanguageMode;
	private String mAppMerchantId;

	public static final int LANGUAGE_ID_ENGLISH = 1;
	public static final int LANGUAGE_ID_TRADITIONAL_CHI = 2;
	public static final int LANGUAGE_ID_SIMPLE_CHI = 3;
	/**
	 * volatile is needed so the double-checked locking in getInstance never hands out a partly
	 * built instance.
	 */
	private static volatile HkUtilsModule sHkUtilsModule;

	private boolean mRelease;
	private PcHKCallBack mPcHKCallBack;

	public interface PcHKCallBack
	{
		UserHK getUserHK() throws UserNotLoginException;
		void setUserJsonStr(String userJsonStr);
	}

	public static HkUtilsModule getInstance()
	{

		// Reading the volatile field into a local means the fast path reads it only once when the
		// instance already exists.
		HkUtilsModule lHkUtilsModule = sHkUtilsModule;
		if (lHkUtilsModule == null)
		{
			synchronized (HkUtilsModule.class)
			{
				// Read again under the lock, because another thread may have created the instance
				// between the first check and taking the lock.
				lHkUtilsModule = sHkUtilsModule;
				if (lHkUtilsModule == null)
				{
					sHkUtilsModule = lHkUtilsModule = new HkUtilsModule();

				}
			}
		}
		return lHkUtilsModule;
	}

	/**
	 * @param context
	 * 		上下文参数
	 * @param serverOption
	 * 		背景服务选项
	 * @param appMerchantId
	 * 		商户平台注册的应用id
	 * @param estate
	 * 		设置当前属于哪个城市园区
	 */
	public HkUtilsModule init(Context context, ServerOption serverOption, String appMerchantId, EstateInterface estate, Locale languageMode,
							  PcHKCallBack pcHKCallBack, boolean release)
	{
		mContextWeakReference = new WeakReference<>(context);
		// The merchant option comes from HkServerUtils by release flag, not from the serverOption
		// argument, which becomes the background option.
		mMerchantServerOption = HkServerUtils.getHkMerchantServerOption(release);
		mBgServerOption = serverOption;
		mLanguageMode = languageMode;
		mEstate = estate;
		// Resets any earlier setClientType value to 2, so a custom client type must be set after
		// init.
		mClientType = ANDROID_CLIENT;
		mPcHKCallBack = pcHKCallBack;
		mRelease = release;
		mAppMerchantId = appMerchantId;
		return this;
	}


	public HkUtilsModule setBgServerOption(ServerOption bgServerOption)
	{
		mBgServerOption = bgServerOption;
		return this;
	}

	public long getClientType()
	{
		return mClientType;
	}

	public HkUtilsModule setClientType(long clientType)
	{
		this.mClientType = clientType;
		return this;
	}

	public Context getContext()
	{
		// Throws NullPointerException if init never ran, because the reference itself is still
		// null.
		return mContextWeakReference.get();
	}

	public void setLanguageMode(Locale languageMode)
	{
		mLanguageMode = languageMode;
	}

	public Locale getLanguageMode()
	{
		return mLanguageMode;
	}

	public int getLanguageType()
	{
		// SysRes picks one of the ids by locale; the candidates are passed in simplified Chinese
		// (3), traditional Chinese (2), English (1) order.
		return SysRes.chooseContentAccordingToLanguageMode(mLanguageMode, LANGUAGE_ID_SIMPLE_CHI, LANGUAGE_ID_TRADITIONAL_CHI, LANGUAGE_ID_ENGLISH);
	}

	public ServerOption getBgServerOption()
	{
		if (mBgServerOption == null) throw new IllegalStateException(NEED_INIT);
		return mBgServerOption;
	}

	public ServerOption getMerchantServerOption()
	{
		if (mMerchantServerOption == null) throw new IllegalStateException(NEED_INIT);
		return mMerchantServerOption;
	}

	public HkUtilsModule setEstateCode(String estateCode)
	{
		// Changes the shared EstateInterface object passed to init rather than replacing it, and
		// needs an estate to have been set first.
		mEstate.setEstateCode(estateCode);
		return this;
	}

	public String getEstateCode()
	{
		return mEstate.getEstateCode();
	}

	public PcHKCallBack getPcHKCallBack()
	{
		return mPcHKCallBack;
	}

	public HkUtilsModule setPcHKCallBack(PcHKCallBack pcHKCallBack)
	{
		mPcHKCallBack = pcHKCallBack;
		return this;
	}

	public EstateInterface getEstate() {
		return mEstate;
	}

	public void setEstate(EstateInterface estate) {
		this.mEstate = estate;
	}

	public void setAppMerchantId(String appMerchantId) {
		this.mAppMerchantId = appMerchantId;
	}

	public void setMerchantServerOption(ServerOption merchantServerOption) {
		this.mMerchantServerOption = merchantServerOption;
	}

	public void setRelease(boolean release) {
		this.mRelease = release;
	}

	public boolean isRelease() {
		return this.mRelease;
	}

	public String getAppMerchantId() {
		return mAppMerchantId;
	}

	/**
	 * Empty, so mLanguageMode is not changed here; only init and setLanguageMode change it.
	 */
	@Override
	public void changeLanguageMode(Locale locale)
	{

	}

	@Override
	public void displayAsActivity()
	{

	}

	@Override
	public void displayInFragment(int containerId, OnModuleFragmentListener onModuleFragmentListener)
	{

	}

	@Override
	public void popBack()
	{

	}

	@Override
	public void destroy()
	{

	}

	@Override
	public void displayInFragment(int containerId)
	{

	}

	@Override
	public void reAttach()
	{

	}
}
