/*
 * Keeps one shared trade configuration: the context, background server option, estate and
 * owner-side flag, held in a lazily created singleton. init must run before the getters are read;
 * until then they return null or false. init passes the same four values to the category and
 * other-info modules, so all three hold one configuration. The language mode is not stored here
 * but read from the app configuration on each call, and destroyAllCache hands cache clearing to
 * TradeDataManager.
 */
package com.welbelia.fun.trademoudle.trade;

import android.content.Context;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.fun.trademoudle.trade.model.TradeDataManager;
import com.welbelia.fun.trademoudle.tradecategory.TradeCategoryModule;
import com.welbelia.fun.trademoudle.tradeotherinfo.TradeOtherInfoModule;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

public class TradeModule {

    /** 基础配置参数 **/
    private static TradeModule sTradeModule;
    private Context mContext;
    private ServerOption mBgServerOption;
    private EstateInterface mEstate;

    /**
     * The instance is created on first use. The second null check inside the lock stops two
     * threads that both saw null from each creating an instance.
     */
    public static TradeModule getInstance() {
        if (sTradeModule == null) {
            synchronized (TradeModule.class) {
                if (sTradeModule == null) {
                    sTradeModule = new TradeModule();
                }
            }
        }
        return sTradeModule;
    }

    private boolean mIsOwnerSide;

    /**
     * Calling init again overwrites all four values here and re-initialises both sub-modules with
     * the new arguments.
     */
    public void init(Context context, ServerOption bgServerOption ,EstateInterface estate,boolean isOwnerSide) {
        mContext = context;
        mBgServerOption = bgServerOption;
        mEstate = estate;
        mIsOwnerSide = isOwnerSide;
        TradeCategoryModule.getInstance().init(context, bgServerOption, estate, isOwnerSide);
        TradeOtherInfoModule.getInstance().init(context, bgServerOption, estate, isOwnerSide);
    }

    public void destroyAllCache() {
        TradeDataManager.destroyAllCache();
    }

    public Context getContext() {
        return mContext;
    }

    public ServerOption getBgServerOption() {
        return mBgServerOption;
    }

    /**
     * The setting is read from the app configuration on every call, so a language change shows up
     * without calling init again.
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
