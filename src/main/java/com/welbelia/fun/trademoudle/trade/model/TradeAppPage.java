/*
 * Defines the routes of the trade module's in-app pages. Each nested page class pairs a page name
 * with a path of the form /TradePlatform/<page name>, and builds a full app URI by appending the
 * module and page segments to the builder that AppPageStarterPresenter supplies. isTradeModulePage
 * checks whether a URI's path is one of those three paths.
 */
package com.welbelia.fun.trademoudle.trade.model;

import android.net.Uri;

import com.welbelia.fun.appPage.presenter.AppPageStarterPresenter;

public class TradeAppPage {

    public static final String INBOX_Trade = "TradePlatform";
    public static final String MODULE_NAME = INBOX_Trade;

    public static class TradeList{
        public static final String PAGE_NAME = "TradeList";
        /**
         * The path is built only from constants, so it is a compile-time constant, which lets
         * isTradeModulePage use it as a switch case label.
         */
        public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

        public static String newAppLocalInstance() {
            return new AppPageStarterPresenter().getAppUriBuilder().appendPath(MODULE_NAME).appendPath(PAGE_NAME).build().toString();
        }
    }

    public static class TradeCreator{
        public static final String PAGE_NAME = "TradeCreator";
        public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

        public static String newAppLocalInstance() {
            return new AppPageStarterPresenter().getAppUriBuilder().appendPath(MODULE_NAME).appendPath(PAGE_NAME).build().toString();
        }
    }

    public static class TradeDetail{
        /**
         * The page name differs from the class name, so the detail path is
         * /TradePlatform/GetTradeDetails.
         */
        public static final String PAGE_NAME = "GetTradeDetails";
        public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

        public static final String PARAMETER_TradeId = "TradePlatformId";

        public static String newAppLocalInstance() {
            return new AppPageStarterPresenter().getAppUriBuilder().appendPath(MODULE_NAME).appendPath(PAGE_NAME).build().toString();
        }
    }

    /**
     * A path must match exactly, so a trailing slash gives false. A URI with no path makes getPath
     * return null, and switching on a null String throws NullPointerException.
     */
    public static boolean isTradeModulePage(Uri uri){
        boolean isPage = true;
        String lPath = uri.getPath();
        switch (lPath){
            case TradeList.PATH:

                break;
            case TradeDetail.PATH:

                break;
            case TradeCreator.PATH:

                break;
            default:
                isPage = false;
        }
        return isPage;
    }
}
