/*
 * The single static model for work materials; destroyAllCache drops whatever it holds in memory.
 */
package com.welbelia.fun.reportRepair.materialsTypeCategory.materialsType.model;

/**
 * Holds the model of the work materials (GetWorkMaterialList).
 */
public class MaterialsTypeDataManager {

    public static MaterialsTypeDataModel sMaterialsTypeDataModel = new MaterialsTypeDataModel();

    public static void destroyAllCache() {
        sMaterialsTypeDataModel.destroyAllCache();
    }
}
