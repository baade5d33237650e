/*
 * Static holder of the one MalfunctionTypeDataModel that repair type and class lookups share.
 */
package com.welbelia.fun.reportRepair.malfuctionClass.model;

/**
 * Holds the model of the repair types and their classes (GetReportRepairClassList).
 */
public class MalfunctionTypeDataManager {

    public static MalfunctionTypeDataModel sMalfunctionTypeDataModel = new MalfunctionTypeDataModel();

    /**
     * The static instance is kept; only its destroyAllCache runs.
     */
    public static void destroyAllCache() {
        sMalfunctionTypeDataModel.destroyAllCache();
    }
}
