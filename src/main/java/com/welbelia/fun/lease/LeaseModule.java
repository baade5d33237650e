/*
 * Process-wide holder for the lease feature's shared setup. init stores the context, background
 * server option, estate and owner-side flag, then passes the same four values to each lease
 * sub-module's singleton. The getters return null or false until init has run, and destroyAllCache
 * clears only the lease-info data manager's cache.
 */
package com.welbelia.fun.lease;

import android.content.Context;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.fun.lease.leasedeclaration.LeaseDeclarationModule;
import com.welbelia.fun.lease.leaseinfo.LeaseInfoModule;
import com.welbelia.fun.lease.leaseinfo.model.LeaseInfoDataManager;
import com.welbelia.fun.lease.leaseobj.LeaseObjModule;
import com.welbelia.fun.lease.leaseproduct.LeaseProductModule;
import com.welbelia.fun.lease.leaserecord.LeaseRecordModule;
import com.welbelia.fun.lease.num.NumModule;
import com.welbelia.fun.lease.time.TimeModule;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

public class LeaseModule {
    private Context mContext;
    private ServerOption mBgServerOption;
    private EstateInterface mEstate;
    /**
     * The single instance, created lazily by getInstance.
     */
    private static LeaseModule sLeaseInfoModule;
    private boolean mIsOwnerSide;

    /**
     * Creates the single instance lazily with a double null check, so the lock is taken only while
     * the field is still null.
     */
    public static LeaseModule getInstance() {
        if(sLeaseInfoModule == null) {
            synchronized (LeaseModule.class) {
                if(sLeaseInfoModule == null){
                    sLeaseInfoModule = new LeaseModule();
                }
            }
        }
        return sLeaseInfoModule;
    }

    /**
     * Must run before the getters or any sub-module is used; calling it again overwrites the
     * stored values and re-initialises each sub-module with the new ones.
     */
    public void init(final Context context, final ServerOption bgServerOption, final EstateInterface estate,boolean isOwnerSide){
        mContext = context;
        mBgServerOption = bgServerOption;
        mEstate = estate;
        mIsOwnerSide = isOwnerSide;
        LeaseProductModule.getInstance().init(context,bgServerOption,estate,isOwnerSide);//租赁信息模块
        LeaseRecordModule.getInstance().init(context,bgServerOption,estate,isOwnerSide);//租赁登记模块
        TimeModule.getInstance().init(context,bgServerOption,estate,isOwnerSide);//期限转化 模块
        NumModule.getInstance().init(context,bgServerOption,estate,isOwnerSide);//期限编号 模块
        LeaseInfoModule.getInstance().init(context,bgServerOption,estate,isOwnerSide);//列表 模块
        LeaseObjModule.getInstance().init(context,bgServerOption,estate,isOwnerSide);////租赁标的信息模块
        LeaseObjModule.getInstance().init(context,bgServerOption,estate,isOwnerSide);////租赁标的信息模块
        LeaseDeclarationModule.getInstance().init(context,bgServerOption,estate,isOwnerSide);//租赁申报表 模块

    }

    /**
     * Clears only LeaseInfoDataManager's cache; the other sub-modules' caches are not touched
     * here.
     */
    public void destroyAllCache() {
        LeaseInfoDataManager.destroyAllCache();
    }

    public Context getContext() {
        return mContext;
    }

    public ServerOption getBgServerOption() {
        return mBgServerOption;
    }

    /**
     * Not stored here; read from BaseAppConfiguration on every call.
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

    /**
     * Changes only this module's estate; the sub-modules keep the one they were given in init.
     */
    public void setEstate(EstateInterface estate) {
        mEstate = estate;
    }
}
