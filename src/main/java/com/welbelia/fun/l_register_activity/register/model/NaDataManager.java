/*
 * Static holder of three data models, created at class load and shared across the process.
 */
package com.welbelia.fun.l_register_activity.register.model;

/**
 * Holder of the registration module's data models, shared by its presenters and pages: the
 * activity list and detail, the registration being filled (tickets, form, answers) and the user's
 * orders.
 */
public class NaDataManager {

    public static NaDataModel sNaDataModel = new NaDataModel();
    public static NaActivityRegisterDataModel sNaActivityRegisterDataModel = new NaActivityRegisterDataModel();
    public static NaActivityOrderDataModel sNaActivityOrderDataModel = new NaActivityOrderDataModel();

    /** Drops every cached list, detail and registration in progress (e.g. at logout). */
    public static void destroyAllCache() {
        // Clears the three models in turn; each model's own destroyAllCache decides what it drops,
        // and the order model also rebuilds its page cache.
        sNaDataModel.destroyAllCache();
        sNaActivityRegisterDataModel.destroyAllCache();
        sNaActivityOrderDataModel.destroyAllCache();
    }
}
