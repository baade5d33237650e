/*
 * Keeps one static LeaseObjDataModel for every caller, so clearing it through destroyAllCache
 * empties the caches for all readers at once.
 */
package com.welbelia.fun.lease.leaseobj.model;

/**
 * Holds the process-wide LeaseObj data model, so every presenter reads and fills the same caches.
 */
public class LeaseObjDataManager {
    public static LeaseObjDataModel sLeaseObjDataModel = new LeaseObjDataModel();

    /**
     * Drops every cache of the model (details, lists and pages).
     */
    public static void destroyAllCache() {
        sLeaseObjDataModel.destroyAllCache();
    }
}
