/*
 * Holds process-wide settings for the announcement module in a lazily created singleton:
 * background server option, estate, locale, configurator and a weakly held context. init fills
 * them all and must run first. getBgServerOption, getEstateId and getEstateCode throw
 * IllegalStateException with NEED_INIT when their field is missing, while the other getters simply
 * return what is stored. setEstate and setLanguageMode replace single parts after init.
 */
package com.welbelia.fun.universalAnnounce;

import android.content.Context;

import com.welbelia.fun.universalAnnounce.model.AnnounceConfigurator;
import com.welbelia.fun.universalAnnounce.model.bean.AnnounceEstateInterface;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.ServerOption;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class UniversalAnnounceModule {
    private ServerOption mBgServerOption;
    private AnnounceEstateInterface mEstate;
    private WeakReference<Context> mContextWeakReference;//防止内存泄露
    /**
     * getLanguageType returns one of these three ids.
     */
    public static final int LANGUAGE_ID_ENGLISH = 1;
    public static final int LANGUAGE_ID_TRADITIONAL_CHI = 2;
    public static final int LANGUAGE_ID_SIMPLE_CHI = 3;
    public static final int ANDROID_CLIENT = 2;

    private Locale mLanguageMode;

    /**
     * 检查Module init() 方法是否被调用，会不会出现误用
     */
    public static final String NEED_INIT = "需要先调用 com.welbelia.InboxModule.UniversalAnnounceModule#init() 方法进行初始化";
    /**
     * Double-checked creation: the class lock is only taken while the instance is still null.
     */
    private static UniversalAnnounceModule sInstance;
    private AnnounceConfigurator mAnnounceConfig;

    /**
     * Each call overwrites every field, so a second call fully replaces the earlier setup. The
     * context is kept only through a WeakReference.
     */
    public void init(Context context, ServerOption bgServerOption, AnnounceEstateInterface estate,
                     Locale languageMode,AnnounceConfigurator config) {
        mContextWeakReference = new WeakReference<>(context);
        this.mBgServerOption = bgServerOption;
        mEstate = estate;
        mLanguageMode = languageMode;
        mAnnounceConfig=config;
    }

    public static UniversalAnnounceModule getInstance() {
        if (sInstance == null) {
            synchronized (UniversalAnnounceModule.class) {
                if (sInstance == null) {
                    sInstance = new UniversalAnnounceModule();
                }
            }
        }
        return sInstance;
    }

    public Context getContext(){
        return mContextWeakReference.get();
    }

    public int getLanguageType() {
        // The ids are passed in simplified, traditional, English order, and SysRes picks one of
        // them for mLanguageMode.
        return SysRes.chooseContentAccordingToLanguageMode(mLanguageMode, LANGUAGE_ID_SIMPLE_CHI, LANGUAGE_ID_TRADITIONAL_CHI, LANGUAGE_ID_ENGLISH);
    }

    public ServerOption getBgServerOption() {
        // Fails loudly with NEED_INIT instead of returning null, unlike getEstate below.
        if (mBgServerOption == null) {
            throw new IllegalStateException(NEED_INIT);
        }
        return mBgServerOption;
    }

    public AnnounceEstateInterface getEstate() {
        return mEstate;
    }

    public void setEstate(AnnounceEstateInterface estate) {
        mEstate = estate;
    }

    public String getEstateId() {
        if (mEstate == null) {
            throw new IllegalStateException(NEED_INIT);
        }
        return mEstate.getAppEstateId();
    }

    public String getEstateCode() {
        if (mEstate == null) {
            throw new IllegalStateException(NEED_INIT);
        }
        return mEstate.getEstateCode();
    }

    public void setLanguageMode(Locale languageMode) {
        this.mLanguageMode = languageMode;
    }

    /**
     * Null until init supplies a configurator; startList and startClassList in the activity call
     * methods on it directly.
     */
    public AnnounceConfigurator getAnnounceConfig() {
        return mAnnounceConfig;
    }
}
