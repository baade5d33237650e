/*
 * Holds, in one lazily created instance, the context, background server option, language, estate
 * and side flag that the work log requests read when they run. init replaces all five at once and
 * may be called again. changeLanguageMode changes only the language and also clears every cached
 * work log.
 */
package com.welbelia.fun.reportRepair.workLog;

import android.content.Context;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.fun.reportRepair.workLog.model.WorkLogDataManager;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

/**
 * Process-wide settings read by the work log requests. ReportRepairModule.init passes its own
 * values on; until then the object fields are null and isOwnerSide is false.
 */
public class WorkLogModule {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static WorkLogModule sWorkLogModule;
    private Locale mLanguageMode;
    private EstateInterface mEstate;
    private ServerOption mBgServerOption;
    private Context mContext;
    private boolean mIsOwnerSide;

    public void init(Context context, ServerOption bgServerOption,
                     Locale languageMode, EstateInterface estate,
                     boolean isOwnerSide) {
        mContext = context;
        mBgServerOption = bgServerOption;
        mEstate = estate;
        mLanguageMode = languageMode;
        mIsOwnerSide = isOwnerSide;
    }

    /**
     * The work logs are kept per language, so they are dropped with the change.
     */
    public void changeLanguageMode(Locale languageMode) {
        // The language is stored before the caches are cleared, so any page requested afterwards
        // is asked for in the new language.
        mLanguageMode = languageMode;
        WorkLogDataManager.destroyAllCache();
    }

    public static WorkLogModule getInstance() {
        if (null == sWorkLogModule) {
            synchronized (WorkLogModule.class) {
                if (null == sWorkLogModule) {
                    sWorkLogModule = new WorkLogModule();
                }
            }
        }
        return sWorkLogModule;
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

    /**
     * False until init is called with true.
     */
    public boolean isOwnerSide() {
        return mIsOwnerSide;
    }
}
