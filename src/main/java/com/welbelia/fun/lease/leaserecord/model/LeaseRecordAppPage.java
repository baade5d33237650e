/*
 * Builds and recognises in-app page URIs for the lease module. Each nested class fixes one page's
 * PATH as "/" + MODULE_NAME + "/" + its page name. It builds a URI string for that page from the
 * builder returned by AppPageStarterPresenter, using the same MODULE_NAME and PAGE_NAME pieces,
 * and tests URL strings for that PATH. isLeaseRecordModulePage checks a URI against all five PATH
 * values at once, so renaming a page changes what is built and what is matched.
 */
package com.welbelia.fun.lease.leaserecord.model;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.welbelia.fun.appPage.presenter.AppPageStarterPresenter;

public class LeaseRecordAppPage {
    public static final String MODULE_NAME = "LeaseProduct";

    /**
     * Compares the whole URI path exactly against the five PATH constants.
     * "/LeaseProduct/LeaseRecordList" gives true, while "/LeaseProduct/LeaseRecordList/" or a path
     * with an extra segment gives false. The case labels work because each PATH is a compile-time
     * constant built from static final strings.
     */
    public static boolean isLeaseRecordModulePage(Uri uri) {
        String lPath = uri.getPath();

        boolean isModulePage = true;

        switch (lPath) {
            case LeaseRecordList.PATH:
            case LeaseRecordDetail.PATH:
            case LeaseRecordCreator.PATH:
            case LeaseHome.PATH:
            case LeaseRecordSubmitBreakdownReport.PATH:
                break;
            default:
                isModulePage = false;
                break;
        }
        return isModulePage;
    }

    public static class LeaseRecordSubmitBreakdownReport {
        /**
         * The query key for the lease record id is "ReservationRecordId", not the constant's name.
         * LeaseRecordDetail declares the same two keys.
         */
        public static final String PARAMETER_LeaseRecordId = "ReservationRecordId";
        public static final String PARAMETER_ReturnProductId = "ReturnProductId";
        public final static String PAGE_NAME = "LeaseRecordSubmitBreakdownReport";
        public final static String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

        @NonNull
        public static String newAppLocalInstance(String LeaseRecordId, String BorrowRecordId) {
            // Module and page segments are appended after whatever the app builder already holds.
            // The second argument goes under the ReturnProductId key, and Uri.Builder
            // percent-encodes both values.
            Uri lUri = new AppPageStarterPresenter()
                    .getAppUriBuilder()
                    .appendPath(MODULE_NAME)
                    .appendPath(PAGE_NAME)
                    .appendQueryParameter(PARAMETER_LeaseRecordId, LeaseRecordId)
                    .appendQueryParameter(PARAMETER_ReturnProductId, BorrowRecordId)
                    .build();
            return lUri.toString();
        }

        /**
         * This is a substring test, not an exact match, so PATH may sit anywhere in the string,
         * including before a query string. A null fileUrl makes contains throw
         * NullPointerException, which the catch turns into false.
         */
        public static boolean isThisPage(String fileUrl) {
            boolean result = false;
            try {
                result = fileUrl.contains(PATH);
            } catch (Exception e) {
            }
            return result;
        }

    }

    public static class LeaseHome {
        public final static String PAGE_NAME = "LeaseHome";
        public final static String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

        @NonNull
        public static String newAppLocalInstance() {
            Uri lUri = new AppPageStarterPresenter()
                    .getAppUriBuilder()
                    .appendPath(MODULE_NAME)
                    .appendPath(PAGE_NAME)
                    .build();
            return lUri.toString();
        }

        /**
         * Any string containing "/LeaseProduct/LeaseHome" matches, including one whose page
         * segment only starts with "LeaseHome", such as "/LeaseProduct/LeaseHomeX".
         */
        public static boolean isThisPage(String fileUrl) {
            boolean result = false;
            try {
                result = fileUrl.contains(PATH);
            } catch (Exception e) {
            }
            return result;
        }

    }

    public static class LeaseRecordCreator {
        public final static String PAGE_NAME = "LeaseRecordCreator";
        public final static String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

        @NonNull
        public static String newAppLocalInstance() {
            Uri lUri = new AppPageStarterPresenter()
                    .getAppUriBuilder()
                    .appendPath(MODULE_NAME)
                    .appendPath(PAGE_NAME)
                    .build();
            return lUri.toString();
        }

        public static boolean isThisPage(String fileUrl) {
            boolean result = false;
            try {
                result = fileUrl.contains(PATH);
            } catch (Exception e) {
            }
            return result;
        }

    }

    public static class LeaseRecordDetail {
        public static final String PARAMETER_LeaseRecordId = "ReservationRecordId";
        public static final String PARAMETER_ReturnProductId = "ReturnProductId";
        /**
         * The page name "GetLeaseRecordDetails" differs from the class name, so PATH is
         * "/LeaseProduct/GetLeaseRecordDetails".
         */
        public final static String PAGE_NAME = "GetLeaseRecordDetails";
        public final static String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

        @NonNull
        public static String newAppLocalInstance(String LeaseRecordId) {
            // Use this when only the lease record id is known; it fills ReturnProductId with the
            // string "0".
            return newAppLocalInstance(LeaseRecordId, "0");
        }

        @NonNull
        public static String newAppLocalInstance(String LeaseRecordId, String ReturnProductId) {
            Uri lUri = new AppPageStarterPresenter()
                    .getAppUriBuilder()
                    .appendPath(MODULE_NAME)
                    .appendPath(PAGE_NAME)
                    .appendQueryParameter(PARAMETER_LeaseRecordId, LeaseRecordId)
                    .appendQueryParameter(PARAMETER_ReturnProductId, ReturnProductId)
                    .build();
            return lUri.toString();
        }

        public static boolean isThisPage(String fileUrl) {
            boolean result = false;
            try {
                result = fileUrl.contains(PATH);
            } catch (Exception e) {
            }
            return result;
        }

    }

    public static class LeaseRecordList {
        public final static String PAGE_NAME = "LeaseRecordList";
        public final static String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

        @NonNull
        public static String newAppLocalInstance() {
            Uri lUri = new AppPageStarterPresenter()
                    .getAppUriBuilder()
                    .appendPath(MODULE_NAME)
                    .appendPath(PAGE_NAME)
                    .build();
            return lUri.toString();
        }

        public static boolean isThisPage(@NonNull String fileUrl) {
            boolean result = false;
            try {
                result = fileUrl.contains(PATH);
            } catch (Exception e) {
            }
            return result;
        }
    }

}
