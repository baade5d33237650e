/*
 * Created once at class load; destroyAllCache passes straight through to it.
 */
package com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.model;

/**
 * One shared model instance; all callers read and reset the same caches through it.
 */
public class UnitDataManager {
    public static UnitDataModel sUnitDataModel = new UnitDataModel();

    public static void destroyAllCache() {
        sUnitDataModel.destroyAllCache();
    }
}
