/*
 * Holds shared settings for the work tray and issue features in one lazily created instance: the
 * context, background server option, estate, locale and an owner-side flag. Call init before using
 * the getters, since each field stays null or false until then. WorkIssueDataModel reads its
 * context, server option and locale from here on each call.
 */
package com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue;

import android.content.Context;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.WorkTrayDataManager;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

public class WorkTrayIssueModule {
    private Context mContext;
    private ServerOption mBgServerOption;
    private Locale mLanguageMode;
    private EstateInterface mEstate;
    private boolean mIsOwnerSide;


    public void init(Context context, ServerOption bgServerOption, EstateInterface estate, Locale languageMode, boolean isOwnerSide) {
        mContext = context;
        mBgServerOption = bgServerOption;
        this.mEstate = estate;
        mLanguageMode = languageMode;
        mIsOwnerSide = isOwnerSide;
    }

    /**
     * Cached data was fetched with the old locale, so WorkTrayDataManager's caches are discarded
     * and later requests run in the new one.
     */
    public void changeLanguageMode(Locale languageMode) {
        mLanguageMode = languageMode;
        WorkTrayDataManager.destroyAllCache();
    }

    private static WorkTrayIssueModule sWorkTrayIssueModule;


    public static WorkTrayIssueModule getInstance() {
        // Double-checked locking takes the class lock only while no instance exists yet.
        if (sWorkTrayIssueModule == null) {
            synchronized (WorkTrayIssueModule.class) {
                if (sWorkTrayIssueModule == null) {
                    sWorkTrayIssueModule = new WorkTrayIssueModule();
                }
            }
        }
        return sWorkTrayIssueModule;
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

    public EstateInterface getEstate() {
        return mEstate;
    }

    public boolean isOwnerSide() {
        return mIsOwnerSide;
    }
}
