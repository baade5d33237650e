/*
 * Describes the three pages of the InterestClass module (creator, list and detail) by their URI
 * paths and builds app-local URIs that open them. isRegisterRecordModulePage matches an incoming
 * URI path against the paths of the nested classes. Each nested class's newAppLocalInstance starts
 * from the app URI builder and appends the module segment, then the page segment.
 */
package com.welbelia.fun.interestclass.registerrecord.model;

import android.net.Uri;

import com.welbelia.fun.appPage.presenter.AppPageStarterPresenter;

public class RegisterRecordAppPage {

    public static final String MODULE_NAME = "InterestClass";

    /**
     * Returns true only when the URI path exactly equals one of the three page paths, for example
     * "/InterestClass/RegisterRecordList"; any other path, or extra segments, gives false.
     */
    public static boolean isRegisterRecordModulePage(Uri uri) {
        boolean lIsRegisterPage = false;
        final String lPath = uri.getPath();
        // A String switch throws NullPointerException when the URI has no path, so callers get an
        // exception rather than false.
        switch (lPath) {
            case RegisterRecordCreator.PATH:
            case RegisterRecordList.PATH:
            case RegisterRecordDetail.PATH:
                lIsRegisterPage = true;
                break;
        }
        return lIsRegisterPage;
    }

    public static class RegisterRecordCreator {
        /**
         * PATH is a compile-time constant even though PAGE_NAME is declared below it, which lets
         * it serve as a case label in isRegisterRecordModulePage.
         */
        public static final String PATH = "/" + MODULE_NAME + "/" + RegisterRecordCreator.PAGE_NAME;
        public static final String PAGE_NAME = "RegisterRecordCreator";

        public static String newAppLocalInstance() {
            return new AppPageStarterPresenter().getAppUriBuilder()
                    .appendPath(MODULE_NAME)
                    .appendPath(PAGE_NAME)
                    .build().toString();
        }
    }

    public static class RegisterRecordList {
        public static final String PATH = "/" + MODULE_NAME + "/" + RegisterRecordList.PAGE_NAME;
        public static final String PAGE_NAME = "RegisterRecordList";

        public static String newAppLocalInstance() {
            return new AppPageStarterPresenter().getAppUriBuilder()
                    .appendPath(MODULE_NAME)
                    .appendPath(PAGE_NAME)
                    .build().toString();
        }
    }

    public static class RegisterRecordDetail {
        public static final String PATH = "/" + MODULE_NAME + "/" + RegisterRecordDetail.PAGE_NAME;
        /**
         * The detail path is "/InterestClass/InterestClassCourseRecordDetail", not one built from
         * the nested class name.
         */
        public static final String PAGE_NAME = "InterestClassCourseRecordDetail";
        /**
         * newAppLocalInstance does not append this parameter.
         */
        public static final String PARAMETER_RegisterRecordId = "CourseBookId";

        public static String newAppLocalInstance() {
            return new AppPageStarterPresenter().getAppUriBuilder()
                    .appendPath(MODULE_NAME)
                    .appendPath(PAGE_NAME)
                    .build().toString();
        }
    }
}
