/*
 * Gives the news pages one shared model; destroyAllCache swaps the whole object, so code holding
 * the old one keeps its data.
 */
package com.welbelia.fun.cbNews.model;

/**
 * Holds the process-wide news data model. Nothing here is synchronized, so call it from one thread.
 */
public class CbNewsDataManager {
    public static CbNewsDataModel sCbNewsDataModel = new CbNewsDataModel();

    /**
     * The model keeps no cache of its own: a new one replaces it, so nothing loaded before (e.g. in
     * another language) is reused.
     */
    public static void destroyAllCache() {
        sCbNewsDataModel = new CbNewsDataModel();
    }
}
