/*
 * Names the four pages of the VisitorRegister module and recognises their URIs. Each nested class
 * pairs a PATH with a newAppLocalInstance method. PATH is the module name and the page name joined
 * under a leading slash. newAppLocalInstance appends those same two segments to the app URI
 * builder from AppPageStarterPresenter and returns the result as a string.
 */
package com.welbelia.fun.visitorregister.registerrecord.model;

import android.net.Uri;

import com.welbelia.fun.appPage.presenter.AppPageStarterPresenter;

public class RegisterRecordAppPage {

    public static final String MODULE_NAME = "VisitorRegister";

    public static class RegisterRecordList {
        public static final String PATH = "/" + MODULE_NAME + "/GetRegisterRecordList";
        public static final String PAGE_NAME = "GetRegisterRecordList";

        /**
         * Each call creates a new AppPageStarterPresenter to get the base builder, so whatever
         * that builder already holds comes before the /VisitorRegister/GetRegisterRecordList
         * segments.
         */
        public static String newAppLocalInstance() {
            return new AppPageStarterPresenter().getAppUriBuilder().appendPath(MODULE_NAME).appendPath(PAGE_NAME).build().toString();
        }
    }

    public static class RegisterRecordDetail {
        public static final String PATH = "/" + MODULE_NAME + "/GetRegisterRecordDetails";
        public static final String PAGE_NAME = "GetRegisterRecordDetails";
        /**
         * The value equals the KeyId field name in RegisterRecordBean.
         */
        public static final String PARAMETER_RegisterRecordId = "KeyId";

        public static String newAppLocalInstance() {
            return new AppPageStarterPresenter().getAppUriBuilder().appendPath(MODULE_NAME).appendPath(PAGE_NAME).build().toString();
        }
    }

    public static class RegisterRecordCreator {
        public static final String PATH = "/" + MODULE_NAME + "/RegisterRecordCreator";
        public static final String PAGE_NAME = "RegisterRecordCreator";
        public static String newAppLocalInstance() {
            return new AppPageStarterPresenter().getAppUriBuilder().appendPath(MODULE_NAME).appendPath(PAGE_NAME).build().toString();
        }
    }

    public static class RegisterRecordHome {
        public static final String PATH = "/" + MODULE_NAME + "/VisitorRegisterHome";
        /**
         * PAGE_NAME here and in RegisterRecordDetail differs from the class name, so PATH and
         * PAGE_NAME must be edited together.
         */
        public static final String PAGE_NAME = "VisitorRegisterHome";
        public static String newAppLocalInstance() {
            return new AppPageStarterPresenter().getAppUriBuilder().appendPath(MODULE_NAME).appendPath(PAGE_NAME).build().toString();
        }
    }

    /**
     * Compares the whole URI path exactly against the four PATH constants, so a trailing slash or
     * an extra segment returns false. A null path makes the string switch throw
     * NullPointerException.
     */
    public static boolean isRegisterRecordModulePage(Uri uri) {

        String lPath = uri.getPath();
        boolean lResult = false;
        switch (lPath) {

            case RegisterRecordList.PATH:
            case RegisterRecordDetail.PATH:
            case RegisterRecordCreator.PATH:
            case RegisterRecordHome.PATH:
                lResult = true;
                break;
            default:
                break;
        }

        return lResult;
    }
}
