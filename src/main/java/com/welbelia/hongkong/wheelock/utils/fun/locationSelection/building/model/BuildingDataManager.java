/*
 * The model is created once, when the class loads, and lives for the process. destroyAllCache
 * simply forwards to it.
 */
package com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.model;

/**
 * One shared model instance; all callers read and reset the same caches through it.
 */
public class BuildingDataManager {
    public static BuildingDataModel sBuildingDataModel = new BuildingDataModel();

    public static void destroyAllCache() {
        sBuildingDataModel.destroyAllCache();
    }
}
