/*
 * Holds the Android context, background server option, locale, estate and owner-side flag for the
 * malfunction to-do book feature in one process-wide instance. init stores these values. The data
 * models in the model package read the context, server option and locale back through getInstance
 * each time they build a request, so init has to run before any request. changeLanguageMode swaps
 * the locale and clears the data-manager caches, so lists fetched under the old locale are
 * dropped.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook;

import android.content.Context;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.MalfunctionToDoBookDataManager;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

public class MalfunctionToDoBookModule {

    private ServerOption mBgServerOption;
    private Locale mLanguageMode;
    private Context mContext;
    private EstateInterface mEstate;
    private boolean mIsOwnerSide;

    public void init(Context context, ServerOption bgServerOption, Locale languageMode, EstateInterface estate, boolean isOwnerSide) {
        mContext = context;
        mBgServerOption = bgServerOption;
        mEstate = estate;
        mLanguageMode = languageMode;
        mIsOwnerSide = isOwnerSide;
    }

    public void changeLanguageMode(Locale languageMode) {
        mLanguageMode = languageMode;
        MalfunctionToDoBookDataManager.destroyAllCache();
    }

    private static MalfunctionToDoBookModule sMalfunctionToDoBookModule;
    /**
     * Creates the instance lazily. The second null check inside the class lock stops two threads
     * that both saw null from each creating an instance.
     */
    public static MalfunctionToDoBookModule getInstance() {
        if (sMalfunctionToDoBookModule == null) {
            synchronized (MalfunctionToDoBookModule.class) {
                if (sMalfunctionToDoBookModule == null) {
                    sMalfunctionToDoBookModule = new MalfunctionToDoBookModule();
                }
            }
        }
        return sMalfunctionToDoBookModule;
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
