/*
 * A single static model for the whole app, so its cache outlives any page until destroyAllCache
 * clears it.
 */
package com.welbelia.fun.reportRepair.materialClass.model;

/**
 * Holds the model of the material classes (GetMaterialClassList).
 */
public class MaterialClassDataManager {

    public static MaterialClassDataModel sMaterialClassDataModel = new MaterialClassDataModel();

    public static void destroyAllCache() {
        sMaterialClassDataModel.destroyAllCache();
    }
}
