/*
 * Maps the three pages of the course-registration other-info module to URI paths and back. Each
 * nested class joins MODULE_NAME and its PAGE_NAME into a PATH constant and builds a full app URI
 * string from the same two segments. isCourseRegisterOtherInfoModulePage compares an incoming
 * URI's path against those three PATH values.
 */
package com.welbelia.fun.interestclass.courseregisterotherinfo.model;

import android.net.Uri;

import com.welbelia.fun.appPage.presenter.AppPageStarterPresenter;

public class CourseRegisterOtherInfoAppPage {
    public static final String MODULE_NAME = "CourseRegisterOtherInfoModule";

    /**
     * Returns true only on an exact path match, e.g.
     * "/CourseRegisterOtherInfoModule/CourseRegisterOtherInfoDetail"; query parameters are
     * ignored, and a trailing slash or different letter case does not match. A null path makes the
     * string switch throw NullPointerException.
     */
    public static boolean isCourseRegisterOtherInfoModulePage(Uri uri) {
        String lPath = uri.getPath();
        switch (lPath) {
            case CourseRegisterOtherInfoList.PATH:
            case CourseRegisterOtherInfoDetail.PATH:
            case CourseRegisterOtherInfoCreator.PATH: {
                return true;
            }
        }
        return false;
    }

    public static class CourseRegisterOtherInfoList {
        public static final String PAGE_NAME = "CourseRegisterOtherInfoList";

        public static final String PATH = "/"+MODULE_NAME+"/"+PAGE_NAME;

        /**
         * Starts from the app URI builder of a new AppPageStarterPresenter and appends the module
         * name, then the page name, the same two segments PATH joins.
         */
        public static String newAppLocalInstance() {
            AppPageStarterPresenter lStarter = new AppPageStarterPresenter();
            return lStarter.getAppUriBuilder().appendPath(MODULE_NAME).appendPath(PAGE_NAME).build().toString();
        }
    }


    public static class CourseRegisterOtherInfoDetail {
        public static final String PAGE_NAME = "CourseRegisterOtherInfoDetail";

        public static final String PATH = "/"+MODULE_NAME+"/"+PAGE_NAME;
        /**
         * Key name for the record id; the path check above never reads it, since it compares the
         * path only.
         */
        public static final String PARAMETER_CourseRegisterOtherInfoId = "CourseRegisterOtherInfoId";

        public static String newAppLocalInstance() {
            AppPageStarterPresenter lStarter = new AppPageStarterPresenter();
            return lStarter.getAppUriBuilder().appendPath(MODULE_NAME).appendPath(PAGE_NAME).build().toString();
        }
    }

    public static class CourseRegisterOtherInfoCreator {
        public static final String PAGE_NAME = "CourseRegisterOtherInfoCreator";

        public static final String PATH = "/"+MODULE_NAME+"/"+PAGE_NAME;

        public static String newAppLocalInstance() {
            AppPageStarterPresenter lStarter = new AppPageStarterPresenter();
            return lStarter.getAppUriBuilder().appendPath(MODULE_NAME).appendPath(PAGE_NAME).build().toString();
        }
    }
}
