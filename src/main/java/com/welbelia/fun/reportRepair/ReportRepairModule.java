/*
 * Holds, as a process-wide singleton, the context, server option, locale, estate and owner-side
 * flag that the repair feature shares, and passes the same values on to the search-type, work-log
 * and materials-category modules. init must run before the getters are used; until then they
 * return null, or false for isOwnerSide. changeLanguageMode updates the locale here and in the
 * three submodules, leaving the other values unchanged.
 */
package com.welbelia.fun.reportRepair;

import android.content.Context;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.fun.reportRepair.materialsTypeCategory.MaterialsTypeCategoryModule;
import com.welbelia.fun.reportRepair.searchType.SearchTypeModule;
import com.welbelia.fun.reportRepair.workLog.WorkLogModule;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

public class ReportRepairModule {
    private static ReportRepairModule sReportRepairModule;

    private Context mContext;
    private ServerOption mBgServerOption;
    private EstateInterface mEstate;
    private Locale mLanguageMode;
    private boolean mIsOwnerSide;

    public void init(Context context, ServerOption bgServerOption, Locale languageMode, EstateInterface estate, boolean isOwnerSide) {
        mContext = context;
        mBgServerOption = bgServerOption;
        mEstate = estate;
        mLanguageMode = languageMode;
        mIsOwnerSide = isOwnerSide;

        SearchTypeModule.getInstance().init(context, bgServerOption, languageMode, estate, isOwnerSide);
        WorkLogModule.getInstance().init(context, bgServerOption, languageMode, estate, isOwnerSide);
        MaterialsTypeCategoryModule.getInstance().init(context, bgServerOption, languageMode, estate, isOwnerSide);
    }

    public void changeLanguageMode(Locale languageMode) {
        mLanguageMode = languageMode;
        SearchTypeModule.getInstance().changeLanguageMode(languageMode);
        WorkLogModule.getInstance().changeLanguageMode(languageMode);
        MaterialsTypeCategoryModule.getInstance().changeLanguageMode(languageMode);
    }

    /**
     * Double-checked locking: the outer null check skips the lock once the instance exists, and
     * the inner check stops two threads that both saw null from creating two instances.
     */
    public static ReportRepairModule getInstance() {
        if (sReportRepairModule == null) {
            synchronized (ReportRepairModule.class) {
                if (sReportRepairModule == null) {
                    sReportRepairModule = new ReportRepairModule();
                }
            }
        }
        return sReportRepairModule;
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
