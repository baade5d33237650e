/*
 * Holds the settings that the company list's requests need, in one instance created lazily by
 * getInstance. init fills every field, and changeLanguageMode later replaces only the language.
 * The presenter reads the language when it builds a requester and reads the server option on each
 * page load, so init must run before the list is opened.
 */
package com.welbelia.fun.companyList;

import android.content.Context;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

/**
 * 公司列表模組：保存請求所需的 Context、後台 ServerOption、語言、屋苑以及是否業主端。
 * init 之前各 getter 返回 null / false。
 */
public class CompanyListModule {
    /**
     * volatile lets the double-checked lock in getInstance give other threads a fully built
     * instance.
     */
    private static volatile CompanyListModule sCompanyListModule;
    private Context mContext;
    private ServerOption mBgServerOption;
    private Locale mLanguageMode;
    private EstateInterface mEstate;
    private boolean mIsOwnerSide;// 是业主端吗？

    public static CompanyListModule getInstance() {
        if (sCompanyListModule == null) {
            synchronized (CompanyListModule.class) {
                if (sCompanyListModule == null) {
                    sCompanyListModule = new CompanyListModule();
                }
            }
        }
        return sCompanyListModule;
    }

    public void init(Context context, ServerOption bgServerOption, Locale languageMode,
                     EstateInterface estate, boolean isOwnerSide) {
        // Only the application context is kept, so an Activity passed in is not held by this
        // process-wide instance.
        mContext = context.getApplicationContext();
        mBgServerOption = bgServerOption;
        mLanguageMode = languageMode;
        mEstate = estate;
        mIsOwnerSide = isOwnerSide;
    }

    // 语言模式切换
    public void changeLanguageMode(Locale languageMode) {
        // Only requesters built after this call use the new language. An open list keeps the old
        // language for its next pages until reLoadFirstPage runs.
        mLanguageMode = languageMode;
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
