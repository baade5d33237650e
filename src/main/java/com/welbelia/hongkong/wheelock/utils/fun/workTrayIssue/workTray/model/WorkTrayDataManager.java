/*
 * Static holder of the single WorkTrayDataModel that all callers use.
 */
package com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model;

/**
 * One shared model instance; all callers read and reset the same caches through it.
 */
public class WorkTrayDataManager {
    public static WorkTrayDataModel sWorkTrayDataModel = new WorkTrayDataModel();

    /**
     * Clears every cache of that shared model at once, for all its users.
     */
    public static void destroyAllCache() {
        sWorkTrayDataModel.destroyAllCache();
    }
}
