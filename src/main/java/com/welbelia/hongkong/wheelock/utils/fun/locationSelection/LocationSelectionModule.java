/*
 * Holds the shared settings for location selection in one lazily created instance: context,
 * background server option, language, estate and the owner-side flag. init stores them all and
 * must run before the data models read them; until then every getter returns null or false.
 * changeLanguageMode replaces only the language and clears the building caches.
 */
package com.welbelia.hongkong.wheelock.utils.fun.locationSelection;

import android.content.Context;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.model.BuildingDataManager;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

public class LocationSelectionModule {

    private static LocationSelectionModule sLocationSelectionModule;

    private Context mContext;
    private ServerOption mBgServerOption;

    private Locale mLanguageMode;

    private EstateInterface mEstate;

    private boolean mIsOwnerSide;

    public void init(Context context, ServerOption bgServerOption, Locale languageMode, EstateInterface estate, boolean isOwnerSide) {
        mContext = context;
        mBgServerOption = bgServerOption;
        mEstate = estate;
        mLanguageMode = languageMode;

        mIsOwnerSide = isOwnerSide;
    }

    public void changeLanguageMode(Locale languageMode){
        mLanguageMode = languageMode;

        // 改变语言后面要立刻刷新了
        BuildingDataManager.destroyAllCache();
    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static LocationSelectionModule getInstance() {
        if (sLocationSelectionModule == null) {
            synchronized (LocationSelectionModule.class) {
                if (sLocationSelectionModule == null) {
                    sLocationSelectionModule = new LocationSelectionModule();
                }
            }
        }
        return sLocationSelectionModule;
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
