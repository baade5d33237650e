/*
 * One static model is created when the class loads; presenters read sLeaseDeclarationDataModel
 * directly, and destroyAllCache only forwards to it.
 */
package com.welbelia.fun.lease.leasedeclaration.model;

/**
 * Holds the process-wide LeaseDeclaration data model, so every presenter reads and fills the same caches.
 */
public class LeaseDeclarationDataManager {
    public static LeaseDeclarationDataModel sLeaseDeclarationDataModel = new LeaseDeclarationDataModel();

    /**
     * Drops every cache of the model (details, lists and pages).
     */
    public static void destroyAllCache() {
        sLeaseDeclarationDataModel.destroyAllCache();
    }
}
