/*
 * Process-wide holder for the news module's configuration, reached through a lazily created single
 * instance. init stores the context, background server option, locale, estate and owner-side flag,
 * and the getters return them. Until init is called, the getters return null or false.
 * changeLanguageMode swaps only the locale and also clears every cache in the news data manager.
 */
package com.welbelia.fun.cbNews;

import android.content.Context;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.fun.cbNews.model.CbNewsDataManager;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

public class CbNewsModule {

    private Context mContext;
    private ServerOption mBgServerOption;
    /**
     * 语言环境
     */
    private Locale mLanguageMode;

    private EstateInterface mEstate;
    private boolean mIsOwnerSide;


    /**
     * Each call overwrites all five values; nothing here stops it from being called more than
     * once.
     */
    public void init(Context context, ServerOption bgServerOption, Locale languageMode, EstateInterface estate, boolean isOwnerSide) {
        mContext = context;
        mBgServerOption = bgServerOption;
        mEstate = estate;
        mLanguageMode = languageMode;
        mIsOwnerSide = isOwnerSide;
    }

    public void changeLanguageMode(Locale languageMode) {
        mLanguageMode = languageMode;
        // The caches are cleared so data loaded under the previous locale is not reused after the
        // switch.
        CbNewsDataManager.destroyAllCache();
    }


    private static CbNewsModule sCbNewsModule;

    /**
     * The null check is repeated inside the lock, so a thread that waited on the lock does not
     * create a second instance.
     */
    public static CbNewsModule getInstance() {
        if (sCbNewsModule == null) {
            synchronized (CbNewsModule.class) {
                if (sCbNewsModule == null) {
                    sCbNewsModule = new CbNewsModule();
                }
            }
        }
        return sCbNewsModule;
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
