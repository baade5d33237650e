/*
 * Single process-wide holder of inbox settings: the background and merchant server options, estate
 * code, logged-in user, visitor flag, language and a weak context. getInstance creates the
 * instance lazily. init must run before getBgServerOption or getMerchantServerOption, which throw
 * IllegalStateException with NEED_INIT while their option is null. The other getters just return
 * whatever is stored, which may be null or false before init. setUser and setLanguageMode let
 * callers update the login state and language later without calling init again.
 */
package com.welbelia.InboxModule;

import android.content.Context;

import com.welbelia.InboxModule.presenter.InboxFunction;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.ServerOption;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * 使用方法：
 * 1) 先調用{@link #init(Context, ServerOption, ServerOption, String, UserInterface, boolean, Locale)}方法進行初始化
 * 2a) 打開inbox => 直接調用{@link InboxActivity#display(Context)} 小心處理login/log out的case
 * 2b）更新inbox => 直接使用static method {@link #updateInboxAll()}可以更新所有inbox，要更新的timing自己決定
 */
public class InboxMvpModule {
    private static InboxMvpModule sInstance;
    private boolean mVisitor;
    private String mEstateCode;
    public static final int LANGUAGE_ID_ENGLISH = 1;
    public static final int LANGUAGE_ID_TRADITIONAL_CHI = 2;
    public static final int LANGUAGE_ID_SIMPLE_CHI = 3;
    private ServerOption mBgServerOption;
    private ServerOption mMerchantServerOption;
    private UserInterface mUserLoginBean;
    private Locale mLanguageMode;
    private WeakReference<Context> mContextWeakReference;
    public static final String NEED_INIT = "需要先调用 com.welbelia.InboxModule.InboxMvpModule#init() 方法进行初始化";
    public static final int ANDROID_CLIENT = 2;


    public void init(Context context, ServerOption bgServerOption, ServerOption merchantServerOption, String estateCode,
                     UserInterface userLoginBean, boolean visitor, Locale languageMode) {
        // Holding the context weakly means the singleton does not keep it alive. getContext
        // returns null once the context has been collected.
        mContextWeakReference = new WeakReference<>(context);
        mBgServerOption = bgServerOption;
        mMerchantServerOption = merchantServerOption;
        mEstateCode = estateCode;
        mUserLoginBean = userLoginBean;
        mLanguageMode = languageMode;
        mVisitor = visitor;
    }

    public InboxMvpModule setEstateCode(String estateCode) {
        mEstateCode = estateCode;
        return this;
    }

    public static InboxMvpModule getInstance() {
        // The null check is done again inside the lock, so two threads racing here still create
        // only one instance.
        if (sInstance == null)
            synchronized (InboxMvpModule.class) {
                if (sInstance == null)
                    sInstance = new InboxMvpModule();
            }
        return sInstance;
    }

    public Context getContext() {
        return mContextWeakReference.get();
    }

    public int getLanguageType() {
        // The three ids are passed in simplified Chinese, traditional Chinese, English order (3,
        // 2, 1), and SysRes picks one of them for mLanguageMode.
        return SysRes.chooseContentAccordingToLanguageMode(mLanguageMode, LANGUAGE_ID_SIMPLE_CHI, LANGUAGE_ID_TRADITIONAL_CHI, LANGUAGE_ID_ENGLISH);
    }

    public UserInterface getUserLoginBean() {
        return mUserLoginBean;
    }

    public ServerOption getBgServerOption() {
        if (mBgServerOption == null)
            throw new IllegalStateException(NEED_INIT);
        return mBgServerOption;
    }

    public ServerOption getMerchantServerOption() {
        if (mMerchantServerOption == null)
            throw new IllegalStateException(NEED_INIT);
        return mMerchantServerOption;
    }

    public String getEstateCode() {
        return mEstateCode;
    }

    public boolean isVisitor() {
        return mVisitor;
    }

    public void setUser(UserInterface userLoginBean, boolean isVisitor) {
        mUserLoginBean = userLoginBean;
        mVisitor = isVisitor;
    }

    public static void updateInboxAll() {
        // Static, and a new InboxFunction is created on every call; the timing of updates is left
        // to the caller.
        InboxFunction inboxFunction = new InboxFunction();
        inboxFunction.updateInboxAll();
    }

    public void setLanguageMode(Locale languageMode) {
        mLanguageMode = languageMode;
    }
}
