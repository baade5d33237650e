/*
 * Holds one process-wide set of feedback settings: context, server option, locale, estate, an
 * owner-side flag and a JSON-request flag. getInstance creates the instance on first use. init
 * must run before the getters or the static resource checks are used, because the context and
 * estate start out null. Changing the locale also calls destroyAllCache on MalfunctionMainManager.
 */
package com.welbelia.fun.feedback;

import android.content.Context;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.fun.feedback.model.MalfunctionMainManager;
import com.welbelia.fun.malfunction.R;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

public class FeedbackModule {
    private static FeedbackModule sFeedbackModule;

    private Context mContext;
    private ServerOption mBgServerOption;
    private Locale mLanguageMode;
    private EstateInterface mEstate;
    private boolean mOwnerSide;
    /**
     * init does not touch this flag. It stays false unless setJsonType is called.
     */
    private boolean mIsJsonType = false; //服务端入参是否为json格式，默认否

    /**
     * Reads a boolean resource through the stored context, so it throws a NullPointerException if
     * init has not supplied one.
     */
    static public boolean ifShowThirdClass()  {
        return getInstance().getContext().getResources().getBoolean(R.bool.if_show_third_class);
    }

    static public boolean ifShowSecondClass(){
        return getInstance().getContext().getResources().getBoolean(R.bool.if_show_second_class);
    }

    public void init(Context context, ServerOption bgServerOption, Locale languageMode, EstateInterface estate, boolean ownerSide) {
        mContext = context;
        mBgServerOption  = bgServerOption;
        mLanguageMode = languageMode;
        mEstate = estate;
        mOwnerSide = ownerSide;
    }

    public void changeLanguageMode(Locale languageMode) {
        mLanguageMode = languageMode;
        MalfunctionMainManager.destroyAllCache();
    }

    static public FeedbackModule getInstance() {
        if (sFeedbackModule == null) {
            synchronized (FeedbackModule.class) {
                // The second null check inside the lock makes a thread that waited on the lock
                // reuse the instance another thread just created.
                if (sFeedbackModule == null) {
                    sFeedbackModule = new FeedbackModule();
                }
            }
        }
        return sFeedbackModule;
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

    public String getEstateId() {
        // Throws a NullPointerException if init has not run, since mEstate starts null.
        return mEstate.getAppEstateId();
    }

    public boolean isJsonType() {
        return mIsJsonType;
    }

    public void setJsonType(boolean jsonType) {
        mIsJsonType = jsonType;
    }

    public EstateInterface getEstate() {
        return mEstate;
    }

    public boolean isOwnerSide() {
        return mOwnerSide;
    }
}
