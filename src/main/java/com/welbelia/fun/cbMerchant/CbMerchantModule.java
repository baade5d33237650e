/*
 * Holds process-wide settings for the merchant feature in one lazily created instance: init stores
 * the context, server option, estate, locale and owner-side flag, and the getters hand them back.
 * Changing the locale also clears all cached data in CbMerchantDataManager. getLanguageType turns
 * the current locale into a numeric type through LanguageHelper.
 */
package com.welbelia.fun.cbMerchant;

import android.content.Context;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.fun.cbMerchant.model.CbMerchantDataManager;
import com.welbelia.utils.resource.LanguageHelper;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

public class CbMerchantModule {
    private static CbMerchantModule sCbMerchantModule;
    private Context mContext;
    private ServerOption mBgServerOption;
    private Locale mLanguageMode;

    private EstateInterface mEstate;
    private boolean mIsOwnerSide;// 是业主端吗？

    public CbMerchantModule() {

    }

    /**
     * Must be called before the getters are used; until then they return null, or false for
     * isOwnerSide.
     */
    public void init(Context context, ServerOption bgServerOption, Locale languageMode, EstateInterface estate, boolean isOwnerSide) {

        this.mContext = context;
        this.mBgServerOption = bgServerOption;
        this.mEstate = estate;
        this.mLanguageMode = languageMode;
        this.mIsOwnerSide = isOwnerSide;

    }

    // 语言模式切换
    public void changeLanguageMode(Locale languageMode) {
        // Cached data is cleared on every call, even when the new locale equals the old one.
        mLanguageMode = languageMode;

        //语言切换触发数据清空
        CbMerchantDataManager.destroyAllCache();
    }


    /**
     * 单例获取实例
     */
    public static CbMerchantModule getInstance() {
        // Checks once without the lock and again inside it, so a thread that waited on the lock
        // does not construct a second instance.
        if (sCbMerchantModule == null) {
            synchronized (CbMerchantModule.class) {
                if (sCbMerchantModule == null) {
                    sCbMerchantModule = new CbMerchantModule();
                }
            }
        }
        return sCbMerchantModule;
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


    //获取数据库语言标识
    public long getLanguageType() {
        // LanguageHelper picks from the four candidates using the current locale; the Number it
        // returns is narrowed with intValue and then widened to the long return type.
        return LanguageHelper.chooseContentAccordingToLanguageMode(getLanguageMode(), 1, 1, 1, 2).intValue();
    }
}
