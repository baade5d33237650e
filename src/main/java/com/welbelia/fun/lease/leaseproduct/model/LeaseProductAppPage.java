/*
 * Recognises and builds in-app addresses for three lease product pages: detail, list and creator.
 * Each nested class pairs a PATH, used for matching, with a PAGE_NAME, used for building.
 * newAppLocalInstance appends MODULE_NAME and then PAGE_NAME to the builder from
 * AppPageStarterPresenter. That gives the same two segments as PATH. The page checks compare
 * against PATH: isLeaseProductModulePage needs an exact match, while isThisPage accepts any URL
 * that contains it.
 */
package com.welbelia.fun.lease.leaseproduct.model;

import android.net.Uri;

import com.welbelia.fun.appPage.presenter.AppPageStarterPresenter;

public class LeaseProductAppPage {

    public static final String MODULE_NAME = "LeaseProduct";

    /**
     * Matches only the whole path, so "/LeaseProduct/LeaseProductList" is accepted but
     * "/LeaseProduct/LeaseProductList/" is not. A String switch on a null path throws
     * NullPointerException, so the Uri must have a path.
     */
    public static boolean isLeaseProductModulePage(Uri uri) {
        String lPath = uri.getPath();
        boolean lB;
        switch (lPath) {
            case LeaseProductDetail.PATH:
            case LeaseProductList.PATH:
            case LeaseProductCreator.PATH:
                lB = true;
                break;
            default:
                lB = false;
        }
        return lB;
    }

    public static class LeaseProductDetail {
        public static final String PATH = "/LeaseProduct/GetLeaseProductDetails";
        public static final String PAGE_NAME = "GetLeaseProductDetails";
        public static final String PARAMETER_LeaseProductId = "ProductId";


        /**
         * Builds a new presenter on each call. The result is the builder's base with the segments
         * LeaseProduct and GetLeaseProductDetails added, which is the segment pair in PATH.
         */
        public static String newAppLocalInstance() {
            return new AppPageStarterPresenter().getAppUriBuilder().appendPath(MODULE_NAME)
                    .appendPath(LeaseProductDetail.PAGE_NAME).build().toString();
        }

        /**
         * Uses a substring test, so a full URL with a host or query string still matches. A null
         * fileUrl makes contains throw, and the catch turns that into false.
         */
        public static boolean isThisPage(String fileUrl) {
            boolean lB;
            try {
                lB = fileUrl.contains(LeaseProductDetail.PATH);
            } catch (Exception e) {
                lB = false;
            }
            return lB;
        }

    }

    public static class LeaseProductList {
        public static final String PATH = "/LeaseProduct/LeaseProductList";
        public static final String PAGE_NAME = "LeaseProductList";

        public static String newAppLocalInstance() {
            return new AppPageStarterPresenter().getAppUriBuilder().appendPath(MODULE_NAME)
                    .appendPath(LeaseProductList.PAGE_NAME).build().toString();
        }

        /**
         * Works like the detail check but looks for this page's PATH. No PATH of the three
         * contains another, so at most one nested class matches a given URL.
         */
        public static boolean isThisPage(String fileUrl) {
            boolean lB;
            try {
                lB = fileUrl.contains(LeaseProductList.PATH);
            } catch (Exception e) {
                lB = false;
            }
            return lB;
        }

    }

    public static class LeaseProductCreator {
        public static final String PATH = "/LeaseProduct/LeaseProductCreator";
        public static final String PAGE_NAME = "LeaseProductCreator";

        public static String newAppLocalInstance() {
            return new AppPageStarterPresenter().getAppUriBuilder().appendPath(MODULE_NAME)
                    .appendPath(LeaseProductCreator.PAGE_NAME).build().toString();
        }

        public static boolean isThisPage(String fileUrl) {
            boolean lB;
            try {
                lB = fileUrl.contains(LeaseProductCreator.PATH);
            } catch (Exception e) {
                lB = false;
            }
            return lB;
        }

    }
}
