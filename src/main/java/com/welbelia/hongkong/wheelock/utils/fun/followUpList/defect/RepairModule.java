/*
 * Keeps a lazily created singleton holding the context, background server option and locale for
 * the repair side of the defect feature. init has to be called first, or the getters return null.
 * changeLanguageMode replaces the locale and clears every RepairDataManager cache at the same
 * time.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect;

import android.content.Context;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairDataManager;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

/**
 * Model module
 *
 */
public class RepairModule {

    private static RepairModule sRepairModule = null;
    private Context mContext = null;
    private ServerOption mBgServerOption = null;
    private Locale mLanguageMode = null;

    public void init(Context context, ServerOption bgServerOption, Locale languageMode) {
        mContext = context;
        mBgServerOption = bgServerOption;
        mLanguageMode = languageMode;
    }

    public void changeLanguageMode(Locale languageMode) {
        mLanguageMode = languageMode;
        RepairDataManager.destroyAllCache();
    }

    /**
     * The unlocked null test skips the lock once the instance exists. The second test inside the
     * lock stops two threads that both saw null from each creating an instance.
     */
    public static RepairModule getInstance() {
        if(sRepairModule == null) {
            synchronized (RepairModule.class) {
                if(sRepairModule == null) {
                    sRepairModule = new RepairModule();
                }
            }
        }
        return sRepairModule;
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
