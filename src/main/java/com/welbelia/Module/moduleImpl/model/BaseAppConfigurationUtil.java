/*
 * Looks up the logged-in user's name, nickname or address in the configuration's current language
 * mode. Each method reads both the user and the mode from the BaseAppConfiguration singleton. A
 * missing login is swallowed and yields null, so null means either no user or no value for that
 * language. All three methods are private, so only this class can call them. getInstance still
 * throws IllegalStateException if the configuration was never created.
 */
package com.welbelia.Module.moduleImpl.model;

import android.support.annotation.Nullable;

import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;

public class BaseAppConfigurationUtil {


    @Nullable
    private static String getUserName() {
        String lUserName = null;
        try {
            BaseAppConfiguration lInstance = BaseAppConfiguration
                    .getInstance();
            lUserName = lInstance
                    .getUserLoginBean().getUserName8LanguageMode(lInstance.getLanguageMode());
        } catch (UserNotLoginException e) {
        }
        return lUserName;
    }

    @Nullable
    private static String getNickName() {
        String lUserName = null;
        try {
            BaseAppConfiguration lInstance = BaseAppConfiguration
                    .getInstance();
            lUserName = lInstance
                    .getUserLoginBean().getNickName8LanguageMode(lInstance.getLanguageMode());
        } catch (UserNotLoginException e) {

        }
        return lUserName;
    }

    @Nullable
    private static String getUserAddress() {
        String lUserName = null;
        try {
            BaseAppConfiguration lInstance = BaseAppConfiguration
                    .getInstance();
            lUserName = lInstance
                    .getUserLoginBean().getAddress8LanguageMode(lInstance.getLanguageMode());
        } catch (UserNotLoginException e) {

        }
        return lUserName;
    }
}
