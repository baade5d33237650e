/*
 * Defines the routing constants for the course module's three pages and recognises incoming URIs
 * aimed at them. Each nested page class pairs a PATH, which isCourseModulePage compares against,
 * with newAppLocalInstance, which appends MODULE_NAME and PAGE_NAME to the app URI builder from
 * AppPageStarterPresenter.
 */
package com.welbelia.fun.interestclass.course.model;

import android.net.Uri;

import com.welbelia.fun.appPage.presenter.AppPageStarterPresenter;

public class CourseAppPage {
    public static final String MODULE_NAME = "CourseModule";

    public static class CourseList {
        /**
         * Built from MODULE_NAME and the page name, giving "/CourseModule/CourseList";
         * isCourseModulePage compares incoming paths against this exact string.
         */
        public static final String PATH = "/" + MODULE_NAME + "/" + "CourseList";
        public static final String PAGE_NAME = "CourseList";

        /**
         * 获得指向本界面的Uri
         *
         * @return 指向本界面的Uri
         */
        public static String newAppLocalInstance() {
            // A new presenter is created on each call to get the base builder; only the two path
            // segments are appended, with no query parameters.
            return new AppPageStarterPresenter().getAppUriBuilder()
                    .appendPath(MODULE_NAME)
                    .appendPath(PAGE_NAME)
                    .build().toString();
        }
    }

    public static class CourseDetail {
        public static final String PATH = "/" + MODULE_NAME + "/" + "CourseDetail";
        public static final String PAGE_NAME = "CourseDetail";
        public static final String PARAMETER_CourseId = "CourseId";

        /**
         * 获得指向本界面的Uri
         *
         * @return 指向本界面的Uri
         */
        public static String newAppLocalInstance() {
            return new AppPageStarterPresenter().getAppUriBuilder()
                    .appendPath(MODULE_NAME)
                    .appendPath(PAGE_NAME)
                    .build().toString();
        }
    }

    public static class CourseCreator {
        public static final String PATH = "/" + MODULE_NAME + "/" + "CourseCreator";
        public static final String PAGE_NAME = "CourseCreator";

        /**
         * 获得指向本界面的Uri
         *
         * @return 指向本界面的Uri
         */
        public static String newAppLocalInstance() {
            return new AppPageStarterPresenter().getAppUriBuilder()
                    .appendPath(MODULE_NAME)
                    .appendPath(PAGE_NAME)
                    .build().toString();
        }
    }

    /**
     * 判断给定Uri是否对应本模块的界面
     *
     * @param iUri 给定Uri
     * @return 给定Uri是否对应本模块的界面
     */
    public static boolean isCourseModulePage(Uri iUri) {
        String lPath = iUri.getPath();
        // Matching is exact and case-sensitive: "/CourseModule/CourseDetail" matches, while
        // "/CourseModule/CourseDetail/" or "/coursemodule/coursedetail" does not, and any query
        // string is ignored because only the path is compared.
        return lPath.equals(CourseList.PATH)
                || lPath.equals(CourseDetail.PATH)
                || lPath.equals(CourseCreator.PATH);
    }
}
