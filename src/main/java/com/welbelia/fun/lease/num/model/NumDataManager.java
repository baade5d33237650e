/*
 * Static holder of one NumDataModel shared by every caller, plus a call that clears its caches.
 */
package com.welbelia.fun.lease.num.model;

/**
 * Holds the process-wide Num data model, so every presenter reads and fills the same caches.
 */
public class NumDataManager {
    public static NumDataModel sNumDataModel = new NumDataModel();

    /**
     * Drops every cache of the model (details, lists and pages).
     */
    public static void destroyAllCache() {
        // The static instance is kept; only its destroyAllCache runs.
        sNumDataModel.destroyAllCache();
    }
}
