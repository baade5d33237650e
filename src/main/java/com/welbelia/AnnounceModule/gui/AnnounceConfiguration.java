/*
 * Holds one process-wide set of module settings behind a lazily created instance. init stores most
 * values in one call. The chained setters change the container id, locale, show index and fragment
 * listener later, and each returns the same object. Every getter yields null, zero or false until
 * a value is stored. After destroyInstance, the next getInstance returns a new, empty object,
 * while callers that still hold the old one keep its values.
 */
package com.welbelia.AnnounceModule.gui;

import com.welbelia.Module.OnModuleFragmentListener;
import com.welbelia.Module.bean.Estate;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.utils.serverrequest.ServerOption;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.Locale;

/**
 * Settings shared by every page of the announce module. AnnounceHkModule fills it when it is
 * built and clears it in destroy, so one module's settings are in effect at a time.
 */
public class AnnounceConfiguration {
    /**
     * Created on the first getInstance call and cleared by destroyInstance.
     */
    private static AnnounceConfiguration sInstance;
    private AnnounceUiFactory mAnnounceUiFactory;
    private ServerOption mServerOption;
    private boolean mIfRelease;
    private Estate mEstate;
    private DisplayImageOptions mDefaultDisplayImageOptions;
    /**
     * Resource id of the view that hosts the module's fragments, taken from fragmentContainerResID
     * in init.
     */
    private int mContainerResID;
    private Locale mCurrentLanguageMode;
    private boolean mIfLog;
    private UserInterface mUserInfo;
    private int mShowIndex;
    private OnModuleFragmentListener mOnModuleFragmentListener;

    /**
     * Overwrites every setting except mOnModuleFragmentListener, which only
     * setOnModuleFragmentListener sets, so calling init again keeps a listener that was set
     * earlier.
     */
    public void init(AnnounceUiFactory announceUiFactory, ServerOption serverOption, boolean ifRelease,
                     Estate estate, DisplayImageOptions defaultDisplayImageOptions, int fragmentContainerResID,
                     Locale currentLanguageMode, boolean ifLog, UserInterface userInfo, int showIndex) {
        mAnnounceUiFactory = announceUiFactory;
        mServerOption = serverOption;
        mIfRelease = ifRelease;
        mEstate = estate;
        mDefaultDisplayImageOptions = defaultDisplayImageOptions;
        mContainerResID = fragmentContainerResID;
        mCurrentLanguageMode = currentLanguageMode;
        mIfLog = ifLog;
        mUserInfo = userInfo;
        mShowIndex = showIndex;
    }

    public static AnnounceConfiguration getInstance() {
        // The outer check avoids locking once the instance exists. The inner check runs while the
        // class lock is held, so two threads that both saw null create only one instance.
        if (sInstance == null) {
            synchronized (AnnounceConfiguration.class) {
                if (sInstance == null) {
                    sInstance = new AnnounceConfiguration();
                }
            }
        }
        return sInstance;
    }

    /**
     * Drops the shared instance; the next getInstance starts from an empty one.
     */
    public void destroyInstance() {
        sInstance = null;
    }

    public AnnounceUiFactory getUiFactory() {
        return mAnnounceUiFactory;
    }

    public ServerOption getServerOption() {
        return mServerOption;
    }

    public boolean isIfRelease() {
        return mIfRelease;
    }

    public boolean isIfLog() {
        return mIfLog;
    }

    public Estate getEstate() {
        return mEstate;
    }

    public DisplayImageOptions getDefaultDisplayImageOptions() {
        return mDefaultDisplayImageOptions;
    }

    public int getContainerResID() {
        return mContainerResID;
    }

    public AnnounceConfiguration setContainerResID(int containerResID) {
        mContainerResID = containerResID;
        return this;
    }

    public Locale getCurrentLanguageMode() {
        return mCurrentLanguageMode;
    }

    public AnnounceConfiguration setCurrentLanguageMode(Locale currentLanguageMode) {
        mCurrentLanguageMode = currentLanguageMode;
        return this;
    }

    public UserInterface getUserInfo() {
        return mUserInfo;
    }

    public int getShowIndex() {
        return mShowIndex;
    }

    public AnnounceConfiguration setShowIndex(int showIndex) {
        mShowIndex = showIndex;
        return this;
    }

    public OnModuleFragmentListener getOnModuleFragmentListener() {
        return mOnModuleFragmentListener;
    }

    public AnnounceConfiguration setOnModuleFragmentListener(OnModuleFragmentListener onModuleFragmentListener) {
        mOnModuleFragmentListener = onModuleFragmentListener;
        return this;
    }
}
