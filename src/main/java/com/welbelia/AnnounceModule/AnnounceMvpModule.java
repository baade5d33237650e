package com.welbelia.AnnounceModule;

import android.content.Context;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.ServerOption;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * Holds one process-wide set of announcement settings: the context, two server options, the
 * estate, the user, the visitor flag, language, device info and the request-argument type. init
 * fills every field at once, and the server-option, estate-id and estate-code getters throw
 * IllegalStateException with NEED_INIT while their field is null. The setters change single values
 * afterwards, and getLanguageType turns the stored Locale into the numeric ids above.
 */
public class AnnounceMvpModule {
    /**
     * 1-英文，2-繁体，3-简体
     */
    public static final int LANGUAGE_ID_ENGLISH = 1;
    public static final int LANGUAGE_ID_TRADITIONAL_CHI = 2;
    public static final int LANGUAGE_ID_SIMPLE_CHI = 3;
    public static final int ANDROID_CLIENT = 2;
    public static final String NEED_INIT = "需要先调用 com.welbelia.InboxModule.AnnounceMvpModule#init() 方法进行初始化";
    private static AnnounceMvpModule sInstance;
    /**
     * These are the two values meant for mHttpRequestableArgsType, which init stores unchanged.
     */
    public static final int INT_HttpRequestType_v1 = 0x1;
    public static final int INT_HttpRequestType_v2 = 0x2;
    /**
     * The context is held weakly so the singleton does not keep it alive; getContext returns null
     * once it has been collected.
     */
    private WeakReference<Context> mContextWeakReference;
    private ServerOption mMerchantServerOption;
    private ServerOption mBgServerOption;
    private UserInterface mUserLoginBean;
    private EstateInterface mEstate;
    private String mDeviceInfo;
    private Locale mLanguageMode;
    private boolean mVisitor;
    private int mHttpRequestableArgsType;

    /**
     * Every field is replaced on each call, so calling init again discards all earlier settings,
     * including any estate set with setEstate.
     */
    public void init(Context context, ServerOption bgServerOption,
                     ServerOption merChantServerOption, EstateInterface estate,
                     UserInterface userLoginBean, boolean visitor, Locale languageMode,
                     String deviceInfo, int httpRequestableArgsType) {
        mContextWeakReference = new WeakReference<>(context);
        mBgServerOption = bgServerOption;
        mMerchantServerOption = merChantServerOption;
        mEstate = estate;
        mDeviceInfo = deviceInfo;
        mUserLoginBean = userLoginBean;
        mLanguageMode = languageMode;
        mVisitor = visitor;
        mHttpRequestableArgsType = httpRequestableArgsType;
    }

    public AnnounceMvpModule setEstateCode(String estateCode) {
        // Changes the estate object in place, so any other holder of the same estate reference
        // sees the new code.
        mEstate.setEstateCode(estateCode);
        return this;
    }

    public static AnnounceMvpModule getInstance() {
        if (sInstance == null) {
            // The second null check inside the lock keeps two threads that both passed the first
            // check from creating two instances.
            synchronized (AnnounceMvpModule.class) {
                if (sInstance == null)
                    sInstance = new AnnounceMvpModule();
            }
        }
        return sInstance;
    }

    public Context getContext() {
        return mContextWeakReference.get();
    }

    /**
     * 1-英文，2-繁体，3-简体
     */
    public int getLanguageType() {
        // Passes the ids in the order simplified, traditional, English, and SysRes picks one of
        // them from mLanguageMode.
        return SysRes.chooseContentAccordingToLanguageMode(mLanguageMode, LANGUAGE_ID_SIMPLE_CHI,
                LANGUAGE_ID_TRADITIONAL_CHI, LANGUAGE_ID_ENGLISH);
    }

    public UserInterface getUserLoginBean() {
        return mUserLoginBean;
    }

    public ServerOption getBgServerOption() {
        // Throws when init has not run or was given a null option.
        if (mBgServerOption == null)
            throw new IllegalStateException(NEED_INIT);
        return mBgServerOption;
    }

    public ServerOption getMerchantServerOption() {
        if (mMerchantServerOption == null)
            throw new IllegalStateException(NEED_INIT);
        return mMerchantServerOption;
    }

    public String getEstateId() {
        if (mEstate == null)
            throw new IllegalStateException(NEED_INIT);
        return mEstate.getAppEstateId();
    }

    public AnnounceMvpModule setEstateId(String estateId) {
        mEstate.setAppEstateId(estateId);
        return this;
    }

    public AnnounceMvpModule setEstate(EstateInterface estate) {
        // Replaces the reference, so later setEstateCode and setEstateId calls change this object
        // rather than the one passed to init.
        mEstate = estate;
        return this;
    }

    public String getEstateCode() {
        if (mEstate == null)
            throw new IllegalStateException(NEED_INIT);
        return mEstate.getEstateCode();
    }

    public boolean isVisitor() {
        return mVisitor;
    }

    public void setUser(UserInterface userLoginBean, boolean isVisitor) {
        // The user and the visitor flag are always set together, so they cannot disagree through
        // this method.
        mUserLoginBean = userLoginBean;
        mVisitor = isVisitor;
    }

    public void setLanguageMode(Locale languageMode) {
        // getLanguageType reads this value on each call, so a change shows in later requests.
        mLanguageMode = languageMode;
    }

    public EstateInterface getEstate() {
        return mEstate;
    }

    public String getDeviceInfo() {
        return mDeviceInfo;
    }

    public int getHttpRequestableArgsType() {
        return mHttpRequestableArgsType;
    }
}
