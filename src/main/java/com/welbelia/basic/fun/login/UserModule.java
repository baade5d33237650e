/*
 * Holds the login feature's shared settings (context, server option, locale, estate and the
 * owner-side flag) in one process-wide instance that the data managers read through getInstance().
 * init must run before anything reads them; until then every getter returns null or false.
 * Changing the language replaces the locale and drops all user data caches, so later requests are
 * made with the new locale.
 */
package com.welbelia.basic.fun.login;

import android.content.Context;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.basic.fun.login.model.UserDataManager;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

public class UserModule {
	private Context              mContext;
	private ServerOption mBgServerOption;       //后台服务器链接设置
	private Locale mLanguageMode;          //语言模式
	private EstateInterface mEstate;
    private boolean                mIsOwnerSide;

	private static UserModule sUserModule;

	public void init(Context context, ServerOption bgServerOption, Locale
        languageMode, EstateInterface estate,boolean isOwnerSide) {
		mContext = context;
		mBgServerOption = bgServerOption;
		mEstate = estate;
		mLanguageMode = languageMode;
        mIsOwnerSide = isOwnerSide;
	}

	public void changeLanguageMode(Locale languageMode) {
		mLanguageMode = languageMode;
		UserDataManager.destroyAllCache();
	}

	public static UserModule getInstance() {
		if (sUserModule == null) {
			// The outer check skips the lock once the instance exists, and the inner check stops
			// two threads that both saw null from each creating one.
			synchronized (UserModule.class) {
				if (sUserModule == null) {
					sUserModule = new UserModule();
				}
			}
		}
		return sUserModule;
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
        return mIsOwnerSide;}
}
