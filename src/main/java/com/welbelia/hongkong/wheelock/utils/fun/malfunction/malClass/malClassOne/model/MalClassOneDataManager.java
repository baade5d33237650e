/*
 * One model is built at class load and kept for the life of the process; destroyAllCache forwards
 * to it.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.malClass.malClassOne.model;

/**
 * One shared model instance; all callers read and reset the same caches through it.
 */
public class MalClassOneDataManager {
    public static MalClassOneDataModel sMalClassOneDataModel = new MalClassOneDataModel();

    public static void destroyAllCache() {
        sMalClassOneDataModel.destroyAllCache();
    }
}
