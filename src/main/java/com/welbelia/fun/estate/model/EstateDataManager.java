/*
 * Single static holder of the estate model, shared by every caller in the process.
 */
package com.welbelia.fun.estate.model;

/**
 * Holds the process-wide estate data model. Nothing here is synchronized, so call it from one
 * thread.
 */
public class EstateDataManager {
    /**
     * Public and not final, so destroyAllCache acts on whichever instance is here at the time.
     */
    public static EstateDataModel sEstateDataModel = new EstateDataModel();

    /**
     * Drops every cache of the model, e.g. after a change of language.
     */
    public static void destroyAllCache() {
        sEstateDataModel.destroyAllCache();
    }
}
