/*
 * One static model instance, created with the class. Presenters use the field directly, and
 * destroyAllCache forwards to that same instance.
 */
package com.welbelia.fun.lease.leaserecord.model;

/**
 * Holds the process-wide LeaseRecord data model, so every presenter reads and fills the same caches.
 */
public class LeaseRecordDataManager {
    public static LeaseRecordDataModel sLeaseRecordDataModel = new LeaseRecordDataModel();

    /**
     * Drops every cache of the model (details, lists and pages).
     */
    public static void destroyAllCache() {
        sLeaseRecordDataModel.destroyAllCache();
    }
}
