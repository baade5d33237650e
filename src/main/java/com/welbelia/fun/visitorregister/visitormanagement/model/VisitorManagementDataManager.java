/*
 * Keeps one static VisitorManagementDataModel for the whole process; destroyAllCache forwards to
 * it.
 */
package com.welbelia.fun.visitorregister.visitormanagement.model;

/**
 * Holds the process-wide saved-visitor model that the presenters share.
 */
public class VisitorManagementDataManager {
    /**
     * Created when the class is first loaded, and all presenters reach the model through this
     * field.
     */
    public static VisitorManagementDataModel sVisitorManagementDataModel = new VisitorManagementDataModel();

    /**
     * Drops every cache of the model (details, lists and pages).
     */
    public static void destroyAllCache() {
        sVisitorManagementDataModel.destroyAllCache();
    }
}
