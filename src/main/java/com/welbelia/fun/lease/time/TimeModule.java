/*
 * Keeps one lazily created shared instance holding the app context, background server option,
 * estate and owner-side flag for the time-lease code. TimeDataModel reads its context, server
 * option and locale from here on every request, so init must run before any request is built.
 */
package com.welbelia.fun.lease.time;

import android.content.Context;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.fun.lease.time.model.TimeDataManager;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

public class TimeModule {
    private static TimeModule sTimeModule;

    /**
     * The second null check inside the lock stops a thread that waited on the lock from replacing
     * an instance another thread has just created.
     */
    public static TimeModule getInstance() {
        if(sTimeModule == null) {
            synchronized (TimeModule.class) {
                if(sTimeModule == null) {
                    sTimeModule = new TimeModule();
                }
            }
        }
        return sTimeModule;
    }

    private Context mContext;
    private ServerOption mBgServerOption;
    private EstateInterface mEstate;
    private boolean mIsOwnerSide;

    /**
     * Until this runs, the getters return null and isOwnerSide returns false.
     */
    public void init(Context appContext, ServerOption serverOption, EstateInterface estate, boolean isOwnerSide) {
        mContext = appContext;
        mBgServerOption = serverOption;
        mEstate = estate;
        mIsOwnerSide = isOwnerSide;
    }

    public void destroyAllCache() {
        TimeDataManager.destroyAllCache();
    }

    public Context getContext() {
        return mContext;
    }

    public ServerOption getBgServerOption() {
        return mBgServerOption;
    }

    public Locale getLanguageMode() {
        return BaseAppConfiguration.getInstance().getLanguageMode();
    }

    public EstateInterface getEstate() {
        return mEstate;
    }

    public boolean isOwnerSide() {
        return mIsOwnerSide;
    }

}
