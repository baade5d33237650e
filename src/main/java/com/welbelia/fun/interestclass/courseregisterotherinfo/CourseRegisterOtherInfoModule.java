/*
 * Keeps one lazily created shared instance that stores the context, background server option,
 * estate and owner-side flag given to init, and hands them back through getters. The language is
 * not stored but read from BaseAppConfiguration on each call, and cache clearing is passed on to
 * the data manager. Getters return null or false until init has run.
 */
package com.welbelia.fun.interestclass.courseregisterotherinfo;

import android.content.Context;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.fun.interestclass.courseregisterotherinfo.model.CourseRegisterOtherInfoDataManager;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

public class CourseRegisterOtherInfoModule {
    private static CourseRegisterOtherInfoModule sCourseRegisterOtherInfoModule;
    private Context mContext;
    private ServerOption mBgServerOption;
    private EstateInterface mEstate;
    private boolean mIsOwnerSide;

    public static CourseRegisterOtherInfoModule getInstance() {
        // The null check runs once outside the class lock and again inside it, so two threads that
        // both saw null on the first call do not each create an instance.
        if (sCourseRegisterOtherInfoModule == null) {
            synchronized (CourseRegisterOtherInfoModule.class) {
                if (sCourseRegisterOtherInfoModule == null) {
                    sCourseRegisterOtherInfoModule = new CourseRegisterOtherInfoModule();
                }
            }
        }
        return sCourseRegisterOtherInfoModule;
    }

    /**
     * 初始化
     */
    public void init(Context context, ServerOption serverOption, EstateInterface estate, boolean isOwnerSide) {
        // Each call overwrites all four values without checks, so a later init replaces what an
        // earlier caller set.
        mContext = context;
        mBgServerOption = serverOption;
        mEstate = estate;
        mIsOwnerSide = isOwnerSide;
    }

    /**
     * 销毁所有缓存
     */
    public void destroyAllCache() {
        CourseRegisterOtherInfoDataManager.destroyAllCache();
    }

    public Context getContext() {
        return mContext;
    }

    public ServerOption getBgServerOption() {
        return mBgServerOption;
    }

    public Locale getLanguageMode() {
        // Read on every call rather than cached, so a language change in BaseAppConfiguration
        // shows up at once.
        return BaseAppConfiguration.getInstance().getLanguageMode();
    }

    public EstateInterface getEstate() {
        return mEstate;
    }

    public boolean isOwnerSide() {
        return mIsOwnerSide;
    }
}
