/*
 * Holds the lease-declaration sub-module's settings as a lazily created singleton. init stores the
 * context, background server option, estate and owner-side flag, and the data layer reads them
 * back through the getters, which return null or false until init has run.
 */
package com.welbelia.fun.lease.leasedeclaration;

import android.content.Context;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.fun.lease.leasedeclaration.model.LeaseDeclarationDataManager;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

public class LeaseDeclarationModule {
    private Context mContext;
    private ServerOption mBgServerOption;
    private EstateInterface mEstate;
    private static LeaseDeclarationModule sLeaseDeclarationModule;
    private boolean mIsOwnerSide;

    /**
     * The double null check creates one instance, locking only while none exists.
     */
    public static LeaseDeclarationModule getInstance() {
        if(sLeaseDeclarationModule == null) {
            synchronized (LeaseDeclarationModule.class) {
                if(sLeaseDeclarationModule == null){
                    sLeaseDeclarationModule = new LeaseDeclarationModule();
                }
            }
        }
        return sLeaseDeclarationModule;
    }

    /**
     * Only stores the values; it triggers no requests or cache changes.
     */
    public void init(final Context context, final ServerOption bgServerOption, final EstateInterface estate,boolean isOwnerSide){
        mContext = context;
        mBgServerOption = bgServerOption;
        mEstate = estate;
        mIsOwnerSide = isOwnerSide;
    }

    /**
     * Delegates to LeaseDeclarationDataManager's static cache reset.
     */
    public void destroyAllCache() {
        LeaseDeclarationDataManager.destroyAllCache();
    }

    public Context getContext() {
        return mContext;
    }

    public ServerOption getBgServerOption() {
        return mBgServerOption;
    }

    /**
     * Read from BaseAppConfiguration on each call rather than stored in init.
     */
    public Locale getLanguageMode() {
        // 默认获取最基本的配置
        return BaseAppConfiguration.getInstance().getLanguageMode();
    }

    public EstateInterface getEstate() {
        return mEstate;
    }

    public boolean isOwnerSide() {
        return mIsOwnerSide;
    }
}
