/*
 * Holds the weather feature's settings in one lazily created, process-wide instance. init stores
 * the context, a background server option, the locale, the estate, the side flag and the merchant
 * id, and other weather code reads them back through the getters; WeatherDataModel, for one, reads
 * the context, server option and locale this way. init must run before those reads, because until
 * then the object getters return null and isOwnerSide returns false. Changing the language also
 * drops the weather data caches, so later loads use the new locale.
 */
package com.welbelia.fun.weather;

import android.content.Context;

import com.welbelia.Module.HkProject.serverRequestUtils.ServerOptionConstants;
import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.fun.weather.model.WeatherDataManager;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

public class WeatherModule {

    /**
     * Stays null until the first getInstance call creates it.
     */
    private static WeatherModule sWeatherModule;

    private Context mContext;
    private ServerOption mBgServerOption;
    private Locale mLanguageMode;
    private EstateInterface mEstate;
    private boolean mIsOwnerSide;
    private String mAppMerchantId;


    public void init(Context context,
                     String appMerchantId,
                     Locale languageMode,
                     EstateInterface estate,
                     boolean isOwnerSide,
                     boolean release
    ) {
        mContext = context;
        // The option is built once here and handed out unchanged by getBgServerOption; the release
        // flag is passed on to pick which instance is built.
        mBgServerOption = ServerOptionConstants.GoShopBackground.newServerOptionInstance(release);
        mEstate = estate;
        mLanguageMode = languageMode;
        mIsOwnerSide = isOwnerSide;
        mAppMerchantId = appMerchantId;
    }

    public void changeLanguageMode(Locale languageMode) {
        // The field is set first, so data cached under the old locale is discarded and any reload
        // reads the new one.
        mLanguageMode = languageMode;
        //destroy cache
        WeatherDataManager.destroyAllCache();
    }

    public static WeatherModule getInstance() {
        // Double-checked creation: the outer check skips the lock once the instance exists, and
        // the inner check stops two threads that both saw null from each creating an instance.
        if (sWeatherModule == null) {
            synchronized (WeatherModule.class) {
                if (sWeatherModule == null) {
                    sWeatherModule = new WeatherModule();
                }
            }
        }
        return sWeatherModule;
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

    public String getAppMerchantId() {
        return mAppMerchantId;
    }

    /**
     * Replaces only the estate; other settings and caches are left as they are.
     */
    public void setEstate(EstateInterface estate) {
        mEstate = estate;
    }
}
