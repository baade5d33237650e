/*
 * Keeps one static LeaseProductDataModel for the whole process and forwards cache clearing to it.
 */
package com.welbelia.fun.lease.leaseproduct.model;

/**
 * Holds the process-wide LeaseProduct data model, so every presenter reads and fills the same caches.
 */
public class LeaseProductDataManager {
    /**
     * Created when the class first loads; it is public, so presenters call it directly.
     */
    public static LeaseProductDataModel sLeaseProductDataModel = new LeaseProductDataModel();

    /**
     * Drops every cache of the model (details, lists and pages).
     */
    public static void destroyAllCache() {
        sLeaseProductDataModel.destroyAllCache();
    }
}
