/*
 * Holds one process-wide set of Life module settings. LifeModule writes them through the
 * package-private init and setters, and fragments and builders read them through the public
 * getters. The instance is created lazily with double-checked locking. destroyInstance drops it,
 * so the next getInstance returns a blank instance whose fields stay null, zero or false until
 * init runs again.
 */
package com.welbelia.NecessityModule;

import android.content.Context;

import com.welbelia.Module.OnModuleFragmentListener;
import com.welbelia.Module.bean.Estate;
import com.welbelia.NecessityModule.gui.NecessityUiFactory;
import com.welbelia.utils.serverrequest.ServerOption;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.Locale;

/**
 * Life模組中用來傳遞的Config類
 * 在需要手動回收的狀況下，藉由LifeModule呼叫destroy()
 */

public class NecessityConfiguration {
    private static Context mContext;
    /**
     * Shared instance; null until the first getInstance and again after destroyInstance.
     */
    private static NecessityConfiguration sInstance;

    private NecessityUiFactory mNecessityUiFactory;
    private ServerOption mServerOption;
    private boolean mIfDebug;
    private Estate mEstate;
    private DisplayImageOptions mDefaultDisplayImageOptions;
    /**
     * Layout id that module fragments are placed into; 0 until init or setContainerResID.
     */
    private int mContainerResID;
    private Locale mCurrentLanguageMode;
    private OnModuleFragmentListener mOnModuleFragmentListener;

    /* package */
    void init(NecessityUiFactory necessityUiFactory, ServerOption serverOption, boolean ifDebug,
              Estate estate, DisplayImageOptions defaultDisplayImageOptions, int fragmentContainerResID,
              Locale currentLanguageMode, OnModuleFragmentListener onModuleFragmentListener) {
        this.mNecessityUiFactory = necessityUiFactory;
        this.mServerOption = serverOption;
        this.mIfDebug = ifDebug;
        this.mEstate = estate;
        this.mDefaultDisplayImageOptions = defaultDisplayImageOptions;
        this.mContainerResID = fragmentContainerResID;
        this.mCurrentLanguageMode = currentLanguageMode;
        this.mOnModuleFragmentListener = onModuleFragmentListener;
    }

    public static NecessityConfiguration getInstance() {
        if (sInstance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (NecessityConfiguration.class) {
                if (sInstance == null) {
                    sInstance = new NecessityConfiguration();
                }
            }
        }
        return sInstance;
    }


    public NecessityUiFactory getUiFactory() {
        return mNecessityUiFactory;
    }

    public ServerOption getServerOption() {
        return mServerOption;
    }

    public boolean isIfDebug() {
        return mIfDebug;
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

    /*package*/ void destroyInstance() {
        // Only clears the static reference; code that already holds the old instance keeps reading
        // its values.
        sInstance = null;
    }

    public Locale getCurrentLanguageMode() {
        return mCurrentLanguageMode;
    }

    /* package */ NecessityConfiguration setCurrentLanguageMode(Locale currentLanguageMode) {
        this.mCurrentLanguageMode = currentLanguageMode;
        return this;
    }

    /* package */ NecessityConfiguration setContainerResID(int containerResID) {
        this.mContainerResID = containerResID;
        return this;
    }

    /* package */ NecessityConfiguration setOnModuleFragmentListener(OnModuleFragmentListener onModuleFragmentListener) {
        this.mOnModuleFragmentListener = onModuleFragmentListener;
        return this;
    }

    public OnModuleFragmentListener getOnModuleFragmentListener() {
        return mOnModuleFragmentListener;
    }

}
