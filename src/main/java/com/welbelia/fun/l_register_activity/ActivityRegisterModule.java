/*
 * Keeps app-wide settings for the registration feature in one lazily created instance: context,
 * server option, locale, estate id, release flag, JSON flag and logged-in user. One of the init
 * overloads has to run before the getters are relied on, because every field starts null or false
 * and getLanguageType dereferences the locale. Request builders in the payment package read the
 * constants and the language type from here when they build their bodies.
 */
package com.welbelia.fun.l_register_activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import com.welbelia.fun.l_register_activity.register.model.bean.NewsActivityInter;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

public class ActivityRegisterModule {
    private static ActivityRegisterModule sActivityRegisterModule;
    private Context mContext;
    private ServerOption mBgServerOption;
    private Locale mLanguageMode;
    private String mEstateId;
    private boolean mIsInReleaseEnvironment;
    private boolean mIsJsonType = false;
    public static final int STATE_CODE_1004_A_LONG_DISTANCE_LOGIN = 1004;//在别处异地登录
    public static final String MasterSecret = "YOUR_MASTER_SECRET";//密钥
    public static final String Version = "1.0.0";//版本
    public static final long ClientType = 2;//客户端类型
    public static final long BUTTON_CLICK_SHAKE_TIME = 1;

    /**
     * Same number as ClientType but typed int; PayPalURL sends this one as a request argument,
     * while PaidResult puts the long ClientType into its JSON.
     */
    public static final int ANDROID_CLIENT = 2;



    /**
     * Unlike the other overload, this one leaves the release flag as it was, so it stays false
     * unless it was set earlier.
     */
    public void init(Context context, ServerOption bgServerOption, Locale
            languageMode, String estateId) {
        mContext = context;
        mBgServerOption = bgServerOption;
        mLanguageMode = languageMode;
        mEstateId = estateId;
    }

    private NewsActivityInter mUser;


    /**
     * Resets the estate id to an empty string rather than null, so getEstateId is non-null after
     * this overload.
     */
    public void init(Context context, ServerOption bgServerOption, Locale
            languageMode, boolean isInReleaseEnvironment) {
        mContext = context;
        mBgServerOption = bgServerOption;
        mLanguageMode = languageMode;
        mEstateId = "";
        mIsInReleaseEnvironment = isInReleaseEnvironment;
    }

    /**
     * On API 17 and up it sets the locale on the base context's configuration and returns a new
     * context built from it; on older versions newBase comes back unchanged and no locale is
     * applied.
     */
    public static Context createNewLanguageConfigurationContext(Context
                                                                        newBase, Locale languageMode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Configuration configuration = newBase.getResources().getConfiguration();
            configuration.setLocale(languageMode);
            newBase = newBase.createConfigurationContext(configuration);
        }
        return newBase;
    }

    public void changeLanguageMode(Locale languageMode) {
        mLanguageMode = languageMode;
    }

    /**
     * The null check is repeated inside the lock so that two threads racing on the first call
     * still create only one instance.
     */
    public static ActivityRegisterModule getInstance() {
        if (sActivityRegisterModule == null) {
            synchronized (ActivityRegisterModule.class) {
                if (sActivityRegisterModule == null) {
                    sActivityRegisterModule = new ActivityRegisterModule();
                }
            }
        }
        return sActivityRegisterModule;
    }

    public boolean isInReleaseEnvironment() {
        return mIsInReleaseEnvironment;
    }

    public void setInReleaseEnvironment(boolean inReleaseEnvironment) {
        mIsInReleaseEnvironment = inReleaseEnvironment;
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

    public String getEstateId() {
        return mEstateId;
    }

    public void setEstateId(String estateId) {
        mEstateId = estateId;
    }

    public boolean isJsonType() {
        return mIsJsonType;
    }

    public void setJsonType(boolean jsonType) {
        mIsJsonType = jsonType;
    }


    /**
     * English maps to 1, simplified Chinese to 3 and any other locale to 2; equals compares both
     * language and country, so Locale.US (en_US) yields 2, not 1.
     */
    public int getLanguageType(){
        return mLanguageMode.equals(Locale.ENGLISH) ? 1 : mLanguageMode.equals(Locale.SIMPLIFIED_CHINESE) ? 3 : 2;
    }

    public NewsActivityInter getUserLoginBean() {
        return mUser;
    }

    public void setUser(NewsActivityInter user) {
        mUser = user;
    }

}
