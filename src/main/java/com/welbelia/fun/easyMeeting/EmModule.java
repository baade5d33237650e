/*
 * Keeps the Easy Meeting module's settings in one lazily created instance. It ties a language
 * change to clearing two caches, EmDataManager's and NaDataManager's activity register model. The
 * getters return whatever init or changeLanguageMode stored last.
 */
package com.welbelia.fun.easyMeeting;

import android.content.Context;

import com.welbelia.fun.easyMeeting.model.EmDataManager;
import com.welbelia.fun.easyMeeting.model.NaDataManager;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

/**
 * Process-wide settings of the meeting-room booking module (Easy Meeting): the context, the
 * background server and the language the requests are made in. init must run first (the app does
 * it when it starts); until then the getters return null.
 */
public class EmModule {

    /**
     * Created once under the class lock in getInstance and never reset afterwards.
     */
    private static EmModule sEmModule;

    private Context mContext;
    private ServerOption mBgServerOption;
    private Locale mLanguageMode;

    public static EmModule getInstance() {
        if (sEmModule == null) {
            synchronized (EmModule.class) {
                if (sEmModule == null) {
                    sEmModule = new EmModule();
                }
            }
        }
        return sEmModule;
    }

    /**
     * Calling it again replaces the settings; the data already read stays until destroyAllCache.
     */
    public void init(Context context, ServerOption bgServerOption, Locale languageMode) {
        // The context is stored as passed, so this instance holds a reference to it for as long as
        // the instance lives.
        mContext = context;
        mBgServerOption = bgServerOption;
        mLanguageMode = languageMode;
    }

    /**
     * The rooms and orders read in the former language are dropped, so the next pages read them
     * again.
     */
    public void changeLanguageMode(Locale languageMode) {
        mLanguageMode = languageMode;
        // The caches are cleared on every call, even when the same language is passed again.
        destroyAllCache();
    }

    /**
     * Empties both managers' caches. changeLanguageMode also calls it, after setting the new
     * language.
     */
    public void destroyAllCache() {
        EmDataManager.destroyAllCache();
        NaDataManager.sNaActivityRegisterDataModel.destroyAllCache();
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
}
