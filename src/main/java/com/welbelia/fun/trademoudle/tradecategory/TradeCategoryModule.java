/*
 * Holds, as one shared instance, the context, background server option, estate and owner-side flag
 * that the trade category model reads when it builds requests. init stores these values, so it
 * must run before the model asks for them. Until then each getter returns null, or false for the
 * flag.
 */
package com.welbelia.fun.trademoudle.tradecategory;

import android.content.Context;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.fun.trademoudle.tradecategory.model.TradeCategoryDataManager;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

public class TradeCategoryModule {
    private static TradeCategoryModule sTradeCategoryModule;
    private Context mContext;
    private ServerOption mBgServerOption;
    private EstateInterface mEstate;
    private boolean mIsOwnerSide;

    /**
     * Creates the instance lazily and checks again inside the class lock, so callers racing on
     * first use end up with one object.
     */
    public static TradeCategoryModule getInstance() {
        if (sTradeCategoryModule == null) {
            synchronized (TradeCategoryModule.class) {
                if (sTradeCategoryModule == null) {
                    sTradeCategoryModule = new TradeCategoryModule();
                }
            }
        }
        return sTradeCategoryModule;
    }


    public void init(Context context, ServerOption bgServerOption, EstateInterface estate, boolean isOwnerSide) {
        mContext = context;
        mBgServerOption = bgServerOption;
        mEstate = estate;
        mIsOwnerSide = isOwnerSide;
    }

    public void destroyAllCache() {
        TradeCategoryDataManager.destroyAllCache();
    }

    public Context getContext() {
        return mContext;
    }

    public ServerOption getBgServerOption() {
        return mBgServerOption;
    }

    /**
     * init does not store this value. It is read from the app-wide configuration on every call, so
     * a language change reaches later requests.
     */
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
