/*
 * Holds the shared settings of the register-record feature in one lazily created instance. init
 * stores the context, background server option, estate and owner-side flag, and passes the same
 * four values to the visitor management module, so one call sets up both. The getters return null
 * or false until init has run. The language mode is not stored here; it is read from the app
 * configuration on each call.
 */
package com.welbelia.fun.visitorregister.registerrecord;

import android.content.Context;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.fun.visitorregister.registerrecord.model.RegisterRecordDataManager;
import com.welbelia.fun.visitorregister.visitormanagement.VisitorManagementModule;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

public class RegisterRecordModule {
    private static RegisterRecordModule sRegisterRecordModule;

    private Context mContext;
    private ServerOption mBgServerOption;
    private EstateInterface mEstate;
    private boolean mIsOwnerSide;

    /**
     * The instance is made on the first call. The second null check inside the lock stops a thread
     * that waited on the lock from replacing an instance another thread has just made.
     */
    public static RegisterRecordModule getInstance() {
        if(sRegisterRecordModule == null) {
            synchronized (RegisterRecordModule.class) {
                if(sRegisterRecordModule == null) {
                    sRegisterRecordModule = new RegisterRecordModule();
                }
            }
        }
        return sRegisterRecordModule;
    }

    /**
     * Each call overwrites the stored values and sets up the visitor management module again.
     */
    public void init(Context context, ServerOption bgServerOption, EstateInterface estate, boolean isOwnerSide) {
        mContext = context;
        mBgServerOption = bgServerOption;
        mEstate = estate;
        mIsOwnerSide = isOwnerSide;
        VisitorManagementModule.getInstance().init(context, bgServerOption, estate, isOwnerSide);
    }

    public void destroyAllCache() {
        RegisterRecordDataManager.destroyAllCache();
    }

    public Context getContext() {
        return mContext;
    }

    public ServerOption getBgServerOption() {
        return mBgServerOption;
    }

    public Locale getLanguageMode() {
       return BaseAppConfiguration.getInstance().getLanguageMode();
    }

    public EstateInterface getEstate() { return mEstate; }

    public boolean isOwnerSide() {
        return mIsOwnerSide;
    }
}
