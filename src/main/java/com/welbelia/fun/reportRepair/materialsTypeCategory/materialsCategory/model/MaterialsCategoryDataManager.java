/*
 * One static model shared by every page, so its cached categories stay until destroyAllCache
 * clears them.
 */
package com.welbelia.fun.reportRepair.materialsTypeCategory.materialsCategory.model;

/**
 * Holds the model of the material categories (GetItemClass).
 */
public class MaterialsCategoryDataManager {

    public static MaterialsCategoryDataModel sMaterialsCategoryDataModel = new MaterialsCategoryDataModel();

    public static void destroyAllCache() {
        sMaterialsCategoryDataModel.destroyAllCache();
    }
}
