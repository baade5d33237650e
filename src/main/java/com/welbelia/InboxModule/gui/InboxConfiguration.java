/*
 * Holds the inbox module's process-wide settings in a lazily created singleton. getInstance
 * creates the instance once, init fills in all fields at once, and the getters hand the values
 * back to callers. Before init runs, the getters return null, false or 0. destroyInstance drops
 * the shared reference, so the next getInstance builds a fresh, empty configuration. Callers that
 * still hold the old object keep its values.
 */
package com.welbelia.InboxModule.gui;

import android.content.Context;

import com.welbelia.Module.bean.Estate;
import com.welbelia.utils.serverrequest.ServerOption;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.Locale;

public class InboxConfiguration {
    private static InboxConfiguration sInstance;


    private static Context mContext;
    private InboxUiFactory mInboxUiFactory;

    private ServerOption mServerOption;
    private boolean mIfDebug;
    private Estate mEstate;
    private DisplayImageOptions mDefaultDisplayImageOptions;
    private int mContainerResID;

    /**
     * Overwrites every setting in one call. Calling it again replaces all previous values,
     * including the locale and container id set through the chained setters.
     */
    public void init(InboxUiFactory inboxUiFactory,ServerOption serverOption, boolean ifDebug,
             Estate estate, DisplayImageOptions defaultDisplayImageOptions,
             int fragmentContainerResID,Locale currentLanguageMode){
        mInboxUiFactory = inboxUiFactory;
        mServerOption = serverOption;
        mIfDebug = ifDebug;
        mEstate = estate;
        mDefaultDisplayImageOptions = defaultDisplayImageOptions;
        mContainerResID = fragmentContainerResID;
        mCurrentLanguageMode = currentLanguageMode;
    }

    /**
     * The outer check skips locking once the instance exists. The inner check, made under the
     * class lock, stops two threads that both saw null from each creating an instance.
     */
    public static InboxConfiguration getInstance(){
        if(sInstance == null){
            synchronized (InboxConfiguration.class){
                if(sInstance == null){
                    sInstance = new InboxConfiguration();
                }
            }
        }
        return sInstance;
    }

    public InboxUiFactory getUiFactory() {
        return mInboxUiFactory;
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

     /**
      * Set from init's fragmentContainerResID argument or from setContainerResID.
      */
     public int getContainerResID(){
        return mContainerResID;
    }

    public void destroyInstance(){
        sInstance = null;
    }

    private Locale mCurrentLanguageMode;

    public Locale getCurrentLanguageMode(){
        return mCurrentLanguageMode;
    }

    /**
     * Returns this so calls can be chained, e.g.
     * getInstance().setCurrentLanguageMode(locale).setContainerResID(id).
     */
    public InboxConfiguration setCurrentLanguageMode(Locale currentLanguageMode) {
        this.mCurrentLanguageMode = currentLanguageMode;
        return this;
    }

    public InboxConfiguration setContainerResID(int containerResID) {
        this.mContainerResID = containerResID;
        return this;
    }
}
