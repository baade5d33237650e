package com.welbelia.fun.reportRepair.malfuctionProperty.model;

/**
 * Holds the model of the user's properties (from GetCurrentUserInfo).
 */
public class MalfunctionPropertyDataManager {

    public static MalfunctionPropertyDataModel sMalfunctionPropertyDataModel = new MalfunctionPropertyDataModel();

    public static void destroyAllCache() {
        sMalfunctionPropertyDataModel.destroyAllCache();
    }
}
