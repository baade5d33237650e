/*
 * Process-wide holder for settings used by the merchant code: the app and estate codes, language,
 * release flag, push registration id, logged-in user and an optional analytics view. getInstance
 * lazily creates one shared instance, and init must be called on it before getContext, since the
 * context reference is only created there. The context and the analytics view are held weakly, so
 * their getters can return null once those objects are collected.
 */
package com.welbelia.MerchantModule;

import android.content.Context;
import android.support.annotation.Nullable;

import com.welbelia.Module.HkProject.serverRequestUtils.ServerOptionConstants;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.userDataTracker.view.GoogleAnalyticsView;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.ServerOption;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * 该类负责存储配置信息方便各处调用，该类贯穿着每一次商家模块的使用，其生命周期和APP一样长，每次使用都需要进行初始化。<br/>
 */
public class MerchantMvpModule {

    /**
     * Static and independent of init; it is set separately through setGoogleAnalyticsView.
     */
    private static WeakReference<GoogleAnalyticsView> mGoogleAnalyticsView;

    /** 中文简体 */
    public final static int LANGUAGE_ID_SIMPLE_CHI = 3;
    /** 中文繁体 */
    public final static int LANGUAGE_ID_TRADITIONAL_CHI = 2;
    /** 英语 */
    public final static int LANGUAGE_ID_ENGLISH = 1;
    /** android客户端 */
    public final static int ANDROID_CLIENT = 2;
    public static final String NEED_INIT = "需要先调用 com.welbelia.MerchantModule.MerchantMvpModule#init() 方法进行初始化";
    /**
     * Created lazily by getInstance, which checks for null both before and inside a class-level
     * lock.
     */
    private static MerchantMvpModule sInstance;

    private WeakReference<Context>  mContextWeakReference;
    /**
     * Not set by init; stays null until setUser is called.
     */
    private UserInterface     mUserLoginBean;
    /** 语言 */
    private Locale         mLanguageMode;
    /** 用于查询商家的编号 */
    private   String          mEstateCode;
    private boolean           mIsRelease;
    private String            mAppCode;
    private String            mJpushRegistrationID;

    public void init(Context context,
                     String appCode,
                     String estateCode,
                     Locale languageMode,
                     String jpushRegistrationID,
                     boolean isRelease) {
        // Only a weak reference is kept, so a passed Activity is not held alive, and getContext
        // returns null after it is collected.
        mContextWeakReference = new WeakReference<>(context);
        mEstateCode =  estateCode;
        mLanguageMode = languageMode;
        mAppCode = appCode;
        mJpushRegistrationID = jpushRegistrationID;
        mIsRelease = isRelease;
    }

    /**
     * Returns this so it can be chained onto getInstance().
     */
    public MerchantMvpModule setEstateCode(String estateCode) {
        mEstateCode = estateCode;
        return this;
    }



    public static MerchantMvpModule getInstance() {
        if (sInstance == null) {
            synchronized (MerchantMvpModule.class) {
                if (sInstance == null) {
                    sInstance = new MerchantMvpModule();
                }
            }
        }
        return sInstance;
    }

    public Context getContext() {
        return mContextWeakReference.get();
    }

    public int getLanguageType() {
        // SysRes picks one of the three ids for the stored locale; they are passed in simplified,
        // traditional, English order, and the boxed choice is unboxed to 3, 2 or 1.
        return SysRes.chooseContentAccordingToLanguageMode(mLanguageMode, Integer.valueOf(LANGUAGE_ID_SIMPLE_CHI),
                Integer.valueOf(LANGUAGE_ID_TRADITIONAL_CHI), Integer.valueOf(LANGUAGE_ID_ENGLISH)).intValue();
    }

    public UserInterface getUserLoginBean() {
        return mUserLoginBean;
    }

    public ServerOption getMerchantServerOption() {
        // A new option is built on every call from the release flag given to init.
        return ServerOptionConstants.HkMerchantBackground.newServerOptionInstance(mIsRelease);
    }

    public String getEstateCode() {
        return mEstateCode;
    }

    public void setUser(UserInterface userLoginBean) {
        mUserLoginBean = userLoginBean;
    }

    public void setLanguageMode(Locale languageMode) {
        mLanguageMode = languageMode;
    }

    public String getAppCode() {
        return mAppCode;
    }

    public String getJpushRegistrationID() {
        return mJpushRegistrationID;
    }

    @Nullable
    public static GoogleAnalyticsView getGoogleAnalyticsView() {
        // Null both when no view was ever set and when the referenced view has been collected.
        return mGoogleAnalyticsView == null ? null : mGoogleAnalyticsView.get();
    }

    public static void setGoogleAnalyticsView(GoogleAnalyticsView userDataTrackerView) {
        // Replaces any previous reference with a new weak one.
        mGoogleAnalyticsView = new WeakReference<>(userDataTrackerView);
    }
}
