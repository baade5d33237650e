/*
 * Holds the lease-object feature's shared settings in one lazily created, process-wide instance.
 * init stores the context, background server option, estate and owner-side flag, and the getters
 * return them; until init runs, these getters return null or false. The data model reads its
 * context and server option from here, so init must come before any request. getLanguageMode is
 * not stored but read from BaseAppConfiguration on every call.
 */
package com.welbelia.fun.lease.leaseobj;

import android.content.Context;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.fun.lease.leaseobj.model.LeaseObjDataManager;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

public class LeaseObjModule {

    private static LeaseObjModule sLeaseObjModule = null;

    public static LeaseObjModule getInstance() {
        if (sLeaseObjModule == null) {
            synchronized (LeaseObjModule.class) {
                if (sLeaseObjModule == null) {
                    sLeaseObjModule = new LeaseObjModule();
                }
            }
        }
        return sLeaseObjModule;
    }

    public void init(Context context, ServerOption bgServerOption, EstateInterface estate, boolean isOwnerSide) {
        mContext = context;
        mBgServerOption = bgServerOption;
        mEstate = estate;
        mIsOwnerSide = isOwnerSide;
    }

    /**
     * Clears the data manager's caches only; the values stored by init stay in place.
     */
    public void destroyAllCache() {
        LeaseObjDataManager.destroyAllCache();
    }

    private Context mContext;

    public Context getContext() {
        return mContext;
    }

    private ServerOption mBgServerOption;

    public ServerOption getBgServerOption() {
        return mBgServerOption;
    }

    public Locale getLanguageMode() {
        return BaseAppConfiguration.getInstance().getLanguageMode();
    }

    private EstateInterface mEstate;

    public EstateInterface getEstate() {
        return mEstate;
    }
    private boolean mIsOwnerSide;

    public boolean isOwnerSide() {
        return mIsOwnerSide;
    }
}
