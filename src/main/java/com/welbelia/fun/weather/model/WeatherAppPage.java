/*
 * Defines the in-app addresses of the weather pages. Each nested class holds a page name and a
 * path of the form "/WeatherModule/<page>", and builds a full URI string by appending those two
 * segments to the app's base URI builder. isWeatherModulePage tells whether a URI's path is one of
 * the three paths.
 */
package com.welbelia.fun.weather.model;

import android.net.Uri;

import com.welbelia.fun.appPage.presenter.AppPageStarterPresenter;

public class WeatherAppPage {
    public static final String MODULE_NAME = "WeatherModule";

    public static boolean isWeatherModulePage(Uri uri){
        String path = uri.getPath();
        // Matching is exact: "/WeatherModule/WeatherList/" with a trailing slash, or any extra
        // segment, returns false. A URI whose getPath() is null makes the string switch throw.
        switch (path){
            case WeatherList.PATH:
            case WeatherDetail.PATH:
            case WeatherCreator.PATH:
                return true;
        }
        return false;
    }

    public static class WeatherList {
        public static final String PAGE_NAME = "WeatherList";
        /**
         * Evaluates to "/WeatherModule/WeatherList". It equals the path of the URI built below
         * only when the base builder adds no path of its own.
         */
        public static final String PATH = "/"+ MODULE_NAME +"/"+PAGE_NAME;


        public static String newAppLocalInstance(){
            Uri uri = new AppPageStarterPresenter().getAppUriBuilder()
                    .appendPath(MODULE_NAME)
                    .appendPath(PAGE_NAME)
                    .build();

            return uri.toString();
        }
    }

    public static class WeatherDetail {
        public static final String PAGE_NAME = "WeatherDetail";
        public static final String PATH = "/"+ MODULE_NAME +"/"+PAGE_NAME;

        //==========================================
        //input parameters
        public static final String PARAMETER_WeatherId = "WeatherId";



        public static String newAppLocalInstance(){
            Uri uri = new AppPageStarterPresenter().getAppUriBuilder()
                    .appendPath(MODULE_NAME)
                    .appendPath(PAGE_NAME)
                    .build();

            return uri.toString();
        }
    }

    public static class WeatherCreator {
        public static final String PAGE_NAME = "WeatherCreator";
        public static final String PATH = "/"+ MODULE_NAME +"/"+PAGE_NAME;




        public static String newAppLocalInstance(){
            Uri uri = new AppPageStarterPresenter().getAppUriBuilder()
                    .appendPath(MODULE_NAME)
                    .appendPath(PAGE_NAME)
                    .build();

            return uri.toString();
        }
    }

}
