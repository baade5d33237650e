/*
 * Static holder of one TimeDataModel shared by every caller, plus a call that clears its caches.
 */
package com.welbelia.fun.lease.time.model;

/**
 * Holds the process-wide Time data model, so every presenter reads and fills the same caches.
 */
public class TimeDataManager {
    public static TimeDataModel sTimeDataModel = new TimeDataModel();

    /**
     * Drops every cache of the model (details, lists and pages).
     */
    public static void destroyAllCache() {
        // The static instance is kept; only its destroyAllCache runs.
        sTimeDataModel.destroyAllCache();
    }
}
