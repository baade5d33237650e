/*
 * Holds one process-wide set of settings for the follow-up list feature: an Android context, a
 * server option, a display locale, an estate and an owner-side flag. getInstance creates the
 * single instance lazily. init must run first, or the getters return null or false. Data models
 * such as RemarkDataModel read the context, server option and locale from it on each call.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList;

import android.content.Context;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.FulDataManager;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

public class FulModule {

    private static FulModule sFulModule = null;
    private Context mContext = null;
    private ServerOption mServerOption = null;
    private Locale mLanguageMode = null;
    private EstateInterface mEstate;
    private boolean mIsOwnerSide;

    public void init(Context context, ServerOption bgServerOption, Locale languageMode, EstateInterface estate, boolean isOwnerSide) {
        mContext = context;
        mServerOption = bgServerOption;
        mEstate = estate;
        mLanguageMode = languageMode;
        mIsOwnerSide = isOwnerSide;
    }

    /**
     * Swapping the locale also clears every FulDataManager cache, so later reads are loaded under
     * the new locale rather than served from entries fetched under the old one.
     */
    public void changeLanguageMode(Locale languageMode) {
        mLanguageMode = languageMode;
        FulDataManager.destroyAllCache();
    }

    public static FulModule getInstance() {
        if(sFulModule == null) {
            synchronized (FulModule.class) {
                if(sFulModule == null) {
                    sFulModule = new FulModule();
                }
            }
        }
        return sFulModule;
    }

    public Context getContext() {
        return mContext;
    }

    public ServerOption getServerOption() {
        return mServerOption;
    }

    public Locale getLanguageMode() {
        return mLanguageMode;
    }

    public EstateInterface getEstate() {
        return mEstate;
    }

    public boolean isOwnerSide() {
        return mIsOwnerSide;
    }
}
