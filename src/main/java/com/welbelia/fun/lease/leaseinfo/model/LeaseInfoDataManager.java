/*
 * Keeps one static LeaseInfo model that presenters share; destroyAllCache forwards to it and
 * leaves the static reference in place.
 */
package com.welbelia.fun.lease.leaseinfo.model;

/**
 * Holds the process-wide LeaseInfo data model, so every presenter reads and fills the same caches.
 */
public class LeaseInfoDataManager {
    public static LeaseInfoDataModel sLeaseInfoDataModel = new LeaseInfoDataModel();

    /**
     * Drops every cache of the model (details, lists and pages).
     */
    public static void destroyAllCache() {
        sLeaseInfoDataModel.destroyAllCache();
    }
}
