/*
 * Keeps one static trade category model for the process and forwards cache clearing to it.
 */
package com.welbelia.fun.trademoudle.tradecategory.model;

/**
 * The process-wide trade category model.
 */
public class TradeCategoryDataManager {
    public static TradeCategoryDataModel sTradeCategoryDataModel = new TradeCategoryDataModel();

    /**
     * Only the model's caches are cleared; the static field is not reassigned here.
     */
    public static void destroyAllCache() {
        sTradeCategoryDataModel.destroyAllCache();
    }
}
