/*
 * Built once when the class loads; destroyAllCache simply forwards to that single model.
 */
package com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.model;

/**
 * One shared model instance; all callers read and reset the same caches through it.
 */
public class FloorDataManager {
    public static FloorDataModel sFloorDataModel = new FloorDataModel();

    public static void destroyAllCache() {
        sFloorDataModel.destroyAllCache();
    }
}
