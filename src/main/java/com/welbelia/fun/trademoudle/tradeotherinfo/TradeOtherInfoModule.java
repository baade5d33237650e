/*
 * Holds, in one lazily created shared instance, the context, background server option, estate and
 * owner-side flag that the trade-other-info data code reads back through getters. init must run
 * before those getters are used, because until then they return null, or false for the flag. The
 * language is not stored here but is read from the app configuration on every call. Cache teardown
 * is handed on to the data manager.
 */
package com.welbelia.fun.trademoudle.tradeotherinfo;

import android.content.Context;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.fun.trademoudle.tradeotherinfo.model.TradeOtherInfoDataManager;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

public class TradeOtherInfoModule {
    private static TradeOtherInfoModule sTradeOtherInfoModule;

    private Context mContext;
    private ServerOption mBgServerOption;
    private EstateInterface mEstate;
    private boolean mIsOwnerSide;

    /**
     * Double-checked creation: the outer test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each creating one.
     */
    public static TradeOtherInfoModule getInstance() {
        if (sTradeOtherInfoModule == null) {
            synchronized (TradeOtherInfoModule.class) {
                if (sTradeOtherInfoModule == null) {
                    sTradeOtherInfoModule = new TradeOtherInfoModule();
                }
            }
        }
        return sTradeOtherInfoModule;
    }

    /**
     * A later call overwrites all four values, and none of them is checked for null.
     */
    public void init(Context pContext, ServerOption pBgServerOption, EstateInterface pEstate, boolean pIsOwnerSide) {
        mContext = pContext;
        mBgServerOption = pBgServerOption;
        mEstate = pEstate;
        mIsOwnerSide = pIsOwnerSide;
    }

    public void destroyAllCache() {
        TradeOtherInfoDataManager.destroyAllCache();
    }

    public Context getContext() {
        return mContext;
    }

    public ServerOption getBgServerOption() {
        return mBgServerOption;
    }

    public Locale getLanguageMode() {
        BaseAppConfiguration baseAppConfiguration = BaseAppConfiguration.getInstance();
        return baseAppConfiguration.getLanguageMode();
    }

    public EstateInterface getEstate() {
        return mEstate;
    }

    public boolean isOwnerSide() {
        return mIsOwnerSide;
    }
}
