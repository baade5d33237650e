/*
 * Holds the handover-appointment feature's context, server option, locale and estate in one lazily
 * created shared instance that data models read when they build requests. Every field starts null,
 * so init must run before the getters return anything useful. Changing the language also clears
 * the HoaDataManager caches and passes the locale on to WorkTrayIssueModule.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment;

import android.content.Context;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.WorkTrayIssueModule;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

public class HoaModule {
    private static HoaModule sHoaModule;

    public final static String MasterSecret = "MASTER_SECRET_PLACEHOLDER";
    public final static long ClientType = 2;

    private Locale mLanguageMode;
    private ServerOption mServerOption;
    private Context mContext;
    private String mDeviceInfo;
    private EstateInterface mEstate;

    public void init(Context context, ServerOption bgServerOption, Locale languageMode, EstateInterface estate) {
        mContext = context;
        mServerOption = bgServerOption;
        mLanguageMode = languageMode;
        mEstate = estate;
    }

    public void changeLanguageMode(Locale languageMode)
    {
        // The caches are cleared after the locale is stored, so any data fetched again afterwards
        // uses the new language.
        mLanguageMode = languageMode;

        HoaDataManager.destroyAllCache();
        WorkTrayIssueModule.getInstance().changeLanguageMode(languageMode);

    }

    /**
     * The second null check inside the lock keeps two threads that both saw null from each
     * creating an instance.
     */
    public static HoaModule getInstance(){
        if(sHoaModule == null)
            synchronized (HoaModule.class) {
                if (sHoaModule == null)
                    sHoaModule = new HoaModule();
            }

        return sHoaModule;
    }

    public Context getContext() {
        return mContext;
    }

    public ServerOption getServerOption() {
        return mServerOption;
    }

    public Locale getLanguageMode() {
        return mLanguageMode;
    }

    public long getLanguageId()
    {
        // English maps to 1, simplified Chinese to 3, and every other locale to 2. Locale.equals
        // compares the whole locale, so Locale.UK ("en_GB") is not equal to Locale.ENGLISH ("en")
        // and yields 2. This throws NullPointerException if init never ran.
        return mLanguageMode.equals(Locale.ENGLISH)? 1 : mLanguageMode.equals(Locale.SIMPLIFIED_CHINESE) ? 3 : 2;
    }

    public String getDeviceInfo()
    {
        return SysRes.getDeviceInfo(mContext);
    }

    public void setDeviceInfo(String deviceInfo) {
        mDeviceInfo = deviceInfo;
    }

    public String getAppEstateId(){ return mEstate.getAppEstateId(); }

    public EstateInterface getEstate() {
        return mEstate;
    }
}
