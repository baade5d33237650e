/*
 * Recognises and builds app-local page URIs for the three visitor-management screens (list,
 * detail, creator). Each nested class pairs a path constant, which isVisitorManagementModulePage
 * matches against, with a factory that builds the same module and page segments on the app's URI
 * builder.
 */
package com.welbelia.fun.visitorregister.visitormanagement.model;

import android.net.Uri;

import com.welbelia.fun.appPage.presenter.AppPageStarterPresenter;

public class VisitorManagementAppPage {
    public static final String MODULE_NAME ="VisitorManagementModule";
    /**
     * Requires a URI with a path: getPath can return null, and switching on a null String throws
     * NullPointerException.
     */
    public static boolean isVisitorManagementModulePage(Uri uri) {
        String lPath = uri.getPath();
        switch (lPath) {
            // These case labels compile because each PATH is a constant expression built only from
            // final String literals.
            case VisitorManagementList.PATH:
            case VisitorManagementDetail.PATH:
            case VisitorManagementCreator.PATH:
                return true;
            default:
                return false;
        }
    }

    public static class VisitorManagementList {
        public static final String PATH = "/" + MODULE_NAME + "/VisitorManagementList";
        public static final String PAGE_NAME = "VisitorManagementList";

        public static String newAppLocalInstance() {
            // The resulting path ends with the module name and then the page name, the same two
            // segments that PATH joins.
            return new AppPageStarterPresenter()
                    .getAppUriBuilder()
                    .appendPath(MODULE_NAME)
                    .appendPath(PAGE_NAME)
                    .build()
                    .toString();
        }
    }

    public static class VisitorManagementDetail {

        public static final String PATH =  "/" + MODULE_NAME + "/VisitorManagementDetail";
        public static final String PAGE_NAME = "VisitorManagementDetail";
        /**
         * Only the parameter name is declared here; newAppLocalInstance below adds no query
         * parameter, so callers attach the id themselves.
         */
        public static final String PARAMETER_VisitorManagementId = "VisitorManagementId";

        public static String newAppLocalInstance() {
            return new AppPageStarterPresenter()
                    .getAppUriBuilder()
                    .appendPath(MODULE_NAME)
                    .appendPath(PAGE_NAME)
                    .build()
                    .toString();
        }

    }

    public static class VisitorManagementCreator {

        public static final String PATH =  "/" + MODULE_NAME + "/VisitorManagementCreator";
        public static final String PAGE_NAME = "VisitorManagementCreator";

        public static String newAppLocalInstance() {
            return new AppPageStarterPresenter()
                    .getAppUriBuilder()
                    .appendPath(MODULE_NAME)
                    .appendPath(PAGE_NAME)
                    .build()
                    .toString();
        }

    }
}
