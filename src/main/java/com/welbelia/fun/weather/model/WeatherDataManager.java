/*
 * Keeps one static WeatherDataModel shared by the whole process and forwards cache clearing to it.
 */
package com.welbelia.fun.weather.model;

/**
 * Holds the process-wide weather data model. Nothing here is synchronized, so call it from one
 * thread.
 */
public class WeatherDataManager {
    /**
     * Public and non-final, so any caller can read or replace this shared instance.
     */
    public static WeatherDataModel sWeatherDataModel = new WeatherDataModel();

    /**
     * Drops every cache of the model, e.g. after a change of language.
     */
    public static void destroyAllCache() {
        sWeatherDataModel.destroyAllCache();
    }
}
