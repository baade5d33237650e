/*
 * Defines the in-app URIs for the lease-product module's pages. Each nested class pairs a page
 * name with a path of the form "/LeaseProduct/<page>", and its newAppLocalInstance appends the
 * module and page names to the app URI builder to form a full URI. isLeaseObjModulePage checks a
 * URI's path against these three paths to tell whether it belongs to this module.
 */
package com.welbelia.fun.lease.leaseobj.model;

import android.net.Uri;

import com.welbelia.fun.appPage.presenter.AppPageStarterPresenter;

/**
 * 租赁商品模块内页面在应用内相关的定义
 */
public class LeaseObjAppPage {

    public static final String MODULE_NAME = "LeaseProduct";

    public static class LeaseObjList {

        public static final String PAGE_NAME = "LeaseObjList";

        public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

        public static String newAppLocalInstance() {
            return new AppPageStarterPresenter().getAppUriBuilder()
                    .appendPath(MODULE_NAME)
                    .appendPath(PAGE_NAME)
                    .build().toString();
        }
    }

    public static class LeaseObjCreator {

        public static final String PAGE_NAME = "LeaseObjCreator";

        public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

        public static String newAppLocalInstance() {
            return new AppPageStarterPresenter().getAppUriBuilder()
                    .appendPath(MODULE_NAME)
                    .appendPath(PAGE_NAME)
                    .build().toString();
        }
    }

    public static class LeaseObjDetail {

        public static final String PAGE_NAME = "GetLeaseProductDetails";
        /**
         * Query parameter name for the detail page's id; newAppLocalInstance below does not append
         * it.
         */
        public static final String PARAMETER_LeaseObjId = "ProductId";

        /**
         * Evaluates to "/LeaseProduct/GetLeaseProductDetails", a compile-time constant usable as a
         * switch case.
         */
        public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

        public static String newAppLocalInstance() {
            return new AppPageStarterPresenter().getAppUriBuilder()
                    .appendPath(MODULE_NAME)
                    .appendPath(PAGE_NAME)
                    .build().toString();
        }
    }
    public static boolean isLeaseObjModulePage(Uri uri){

        boolean lResult = true;
        String lPath = uri.getPath();
        // The three cases fall through to one branch. Matching is exact on the path, so query
        // parameters are ignored, but a trailing slash or different letter case gives false. The
        // path must be non-null, because a switch on a String dereferences it.
        switch (lPath){

            case LeaseObjAppPage.LeaseObjList.PATH:

            case LeaseObjAppPage.LeaseObjDetail.PATH:

            case LeaseObjAppPage.LeaseObjCreator.PATH:

                lResult = true;
                break;
            default:
                lResult = false;
        }
        return lResult;
    }

}
