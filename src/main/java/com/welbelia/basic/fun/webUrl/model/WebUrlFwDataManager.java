/*
 * Shares one web-address model across the process; destroyAllCache empties that model's cache
 * through the shared instance.
 */
package com.welbelia.basic.fun.webUrl.model;

/**
 * Process-wide holder of the web-address model.
 */
public class WebUrlFwDataManager {

    public static WebUrlFwDataModel sWebUrlFwDataModel = new WebUrlFwDataModel();

    public static void destroyAllCache() {
        sWebUrlFwDataModel.destroyWebUrlFwDataCache();
    }
}
