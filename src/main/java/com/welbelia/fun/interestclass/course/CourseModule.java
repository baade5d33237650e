/*
 * Holds the course module's settings for the whole process. The app calls init with the context,
 * server option, estate and owner flag, and course code reads them back through getInstance. The
 * language is not stored; it always comes from BaseAppConfiguration. destroyAllCache clears
 * CourseDataManager's data without touching these settings.
 */
package com.welbelia.fun.interestclass.course;

import android.content.Context;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.fun.interestclass.course.model.CourseDataManager;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

/**
 * Holds this module's settings for the whole process. init must run first; until then every getter
 * except getLanguageMode returns null or false.
 */
public class CourseModule {

    /**
     * Null until the first getInstance call and never reset, so the values set by init live as
     * long as the process.
     */
    private static CourseModule sCourseModule;

    private Context mContext;
    private ServerOption mBgServerOption;
    private EstateInterface mEstate;
    /**
     * Stays false until init passes a value.
     */
    private boolean mIsOwnerSide;

    /**
     * Creates the single instance lazily. The second null check inside the lock stops two threads
     * from each creating one.
     */
    public static CourseModule getInstance() {
        if (sCourseModule == null) {
            synchronized (CourseModule.class) {
                if (sCourseModule == null) {
                    sCourseModule = new CourseModule();
                }
            }
        }
        return sCourseModule;
    }

    /**
     * @param context  context
     * @param option   服务器配置
     * @param estate   小区配置
     * @param isOwnerSide 是否是业主
     */
    public void init(Context context, ServerOption option, EstateInterface estate, boolean isOwnerSide) {
        // Each call replaces all four values, so a later init overwrites the earlier settings
        // rather than merging with them.
        mContext = context;
        mBgServerOption = option;
        mEstate = estate;
        mIsOwnerSide = isOwnerSide;
    }

    /**
     * Clears only the data kept by CourseDataManager. Values set by init are kept.
     */
    public void destroyAllCache() {
        CourseDataManager.sCourseDataModel.destroyAllCache();
    }

    public Context getContext() {
        return mContext;
    }

    public ServerOption getBgServerOption() {
        return mBgServerOption;
    }

    /**
     * Read from the app-wide configuration on every call, not stored by init.
     */
    public Locale getLanguageMode() {
        return BaseAppConfiguration.getInstance().getLanguageMode();
    }

    public EstateInterface getEstate() {
        return mEstate;
    }

    public boolean isOwnerSide() {
        return mIsOwnerSide;
    }
}
