/*
 * Holds the merchant module's shared settings in one lazily created instance. The host fills most
 * fields through init and can change a few later through chained setters. Module code reads the
 * values back, as the PubWebFragment builder does for the module listener. Getters return whatever
 * was last stored, so values read before init are null, zero or false.
 */
package com.welbelia.MerchantModule.gui;

import android.content.Context;

import com.welbelia.Module.OnModuleFragmentListener;
import com.welbelia.Module.bean.Estate;
import com.welbelia.Module.bean.UserInfo;
import com.welbelia.utils.serverrequest.ServerOption;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.Locale;

public class MerchantConfiguration {
    private static Context mContext;
    /**
     * Single shared instance; destroyInstance clears it, after which getInstance builds a new one
     * with nothing set.
     */
    private static MerchantConfiguration sInstance;
    private int mContainerResID;
    private Locale mCurrentLanguageMode;
    private boolean mIfRelease;
    private MerchantUiFactory mMerchantUiFactory;
    private ServerOption mServerOption;
    private DisplayImageOptions mDefaultDisplayImageOptions;
    private Estate mEstate;
    private boolean mIfLog;
    private UserInfo mUserInfo;
    /**
     * One index selects the entry from both the estate's merchant-class list and its
     * merchant-classify list.
     */
    private int mShowIndex;
    private OnModuleFragmentListener mOnModuleFragmentListener;
    private String mRegistrationID;
    private float mTextSize;

    /**
     * Sets every field except the module listener, which has its own setter; call it before
     * relying on any getter.
     */
    public void init(MerchantUiFactory merchantUiFactory, ServerOption serverOption, boolean ifRelease,
                     Estate estate, DisplayImageOptions defaultDisplayImageOptions, int fragmentContainerResID,
                     Locale currentLanguageMode, boolean ifLog, UserInfo userInfo, int showIndex,
                     String registrationID, float size) {
        mUserInfo = userInfo;
        mMerchantUiFactory = merchantUiFactory;
        mServerOption = serverOption;
        mIfRelease = ifRelease;
        mEstate = estate;
        mDefaultDisplayImageOptions = defaultDisplayImageOptions;
        mContainerResID = fragmentContainerResID;
        mCurrentLanguageMode = currentLanguageMode;
        mIfLog = ifLog;
        mShowIndex = showIndex;
        mRegistrationID = registrationID;
        mTextSize = size;
    }

    /**
     * Checks for an instance, then checks again while holding the class lock, so threads racing on
     * the first call do not each create one.
     */
    public static MerchantConfiguration getInstance() {
        if (sInstance == null) {
            synchronized (MerchantConfiguration.class) {
                if (sInstance == null) {
                    sInstance = new MerchantConfiguration();
                }
            }
        }
        return sInstance;
    }

    public MerchantUiFactory getUiFactory() {
        return mMerchantUiFactory;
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

    public int getContainerResID() {
        return mContainerResID;
    }

    /**
     * Drops only the static reference. Callers still holding the old instance keep its values, and
     * the next getInstance returns an instance whose fields stay unset until init runs again.
     */
    public void destroyInstance() {
        sInstance = null;
    }

    public Locale getCurrentLanguageMode() {
        return mCurrentLanguageMode;
    }

    public MerchantConfiguration setCurrentLanguageMode(Locale currentLanguageMode) {
        mCurrentLanguageMode = currentLanguageMode;
        return this;
    }

    public MerchantConfiguration setContainerResID(int containerResID) {
        mContainerResID = containerResID;
        return this;
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    /**
     * Needs init to have stored an estate and a show index within the list; for example, index 2
     * returns the third class. An index past the end throws from the list.
     */
    public Estate.MerchantClass getMerchantClass2show() {
        return mEstate.getMerchantClasses().get(mShowIndex);
    }

    public Estate.MerchantClassify getMerchantClassify2show() {
        return mEstate.getMerchantClassifies().get(mShowIndex);
    }

    public MerchantConfiguration setShowIndex(int showIndex) {
        mShowIndex = showIndex;
        return this;
    }

    public MerchantConfiguration setOnModuleFragmentListener(OnModuleFragmentListener onModuleFragmentListener) {
        mOnModuleFragmentListener = onModuleFragmentListener;
        return this;
    }

    /**
     * Read by the PubWebFragment.Builder constructor, so set it before those builders are created.
     */
    public OnModuleFragmentListener getOnModuleFragmentListener() {
        return mOnModuleFragmentListener;
    }

    public String getRegistrationID() {
        return mRegistrationID;
    }

    public float getSize() {
        return mTextSize;
    }
}
