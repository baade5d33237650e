/*
 * One static model serves every sample presenter; destroyAllCache only forwards to that model and
 * keeps the same instance.
 */
package com.welbelia.fun.l_register_activity.sample.model;

/**
 * Holder of the sample data model shared by the sample presenters (template).
 */
public class SampleDataManager {

    public static SampleDataModel sSampleDataModel = new SampleDataModel();

    public static void destroyAllCache() {
        sSampleDataModel.destroyAllCache();
    }
}
