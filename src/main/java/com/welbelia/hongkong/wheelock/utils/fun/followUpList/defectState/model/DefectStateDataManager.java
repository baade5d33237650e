/*
 * Holds the defect state model in a static field. destroyAllCache delegates to that same instance
 * instead of replacing it, so references to sDefectStateDataModel stay current.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model;

/**
 * One shared model instance; all callers read and reset the same caches through it.
 */
public class DefectStateDataManager {
    public static DefectStateDataModel sDefectStateDataModel = new DefectStateDataModel();

    public static void destroyAllCache() {
        sDefectStateDataModel.destroyAllCache();
    }
}
