/*
 * Holds the process-wide settings for follow-up appointments: context, server options, display
 * locale and estate. The data models read these through getInstance(). init must run before the
 * getters are used, because until then every field is null and getLanguageId and getAppEstateId
 * would throw. Changing the language also clears the FoaDataManager caches.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment;

import android.content.Context;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.FoaDataManager;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

public class FuaModule {

    public static final long ClientType = 2;
    public static final String MasterSecret = "YOUR_MASTER_SECRET";

    private static FuaModule sFuaModule;
    private Context mContext;
    private Locale mLanguageMode;
    private ServerOption mServerOption;
    private String mDeviceInfo;
    private EstateInterface mEstate;

    /**
     * Only stores the references. A second call replaces them all.
     */
    public void init(Context context,
                     ServerOption bgServerOption,
                     Locale languageMode,
                     EstateInterface estate) {
        mContext = context;
        mServerOption = bgServerOption;
        mLanguageMode = languageMode;
        mEstate = estate;
    }

    /**
     * The caches are cleared so that data fetched in the old language is not served again.
     */
    public void changeLanguageMode(Locale languageMode) {
        mLanguageMode = languageMode;
        FoaDataManager.destroyAllCache();
    }

    /**
     * Created lazily. The second null check inside the lock stops two racing threads from each
     * creating an instance.
     */
    public static FuaModule getInstance() {
        if (sFuaModule == null) {
            synchronized (FuaModule.class) {
                if (sFuaModule == null) {
                    sFuaModule = new FuaModule();
                }
            }
        }
        return sFuaModule;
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

    /**
     * Comparison is by full Locale equality. Locale.UK ("en_GB") does not equal Locale.ENGLISH
     * ("en"), so it maps to 2.
     */
    public long getLanguageId() {
        // English 1, simplified Chinese 3, anything else 2
        return mLanguageMode.equals(Locale.ENGLISH) ? 1
                : mLanguageMode.equals(Locale.SIMPLIFIED_CHINESE) ? 3 : 2;
    }

    /**
     * Computed from the stored context on every call, through SysRes.
     */
    public String getDeviceInfo() {
        return SysRes.getDeviceInfo(mContext);
    }

    public void setDeviceInfo(String deviceInfo) {
        this.mDeviceInfo = deviceInfo;
    }

    public String getAppEstateId() {
        return mEstate.getAppEstateId();
    }

    public EstateInterface getEstate() {
        return mEstate;
    }

}
