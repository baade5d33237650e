/*
 * Gives the retail-centre pages one shared set of data models, so data loaded by one page stays in
 * memory for the others until destroyAllCache empties it.
 */
package com.welbelia.fun.cbMerchant.model;

/**
 * Holds the process-wide retail-centre data models: shop classes, floor plans and shop details
 * (sRcDataModel), promoted shops (sRcPromDataModel), the shops of a class (sRcShopDataModel) and
 * the shops found by a keyword (sRcShopSearchDataModel). Nothing here is synchronized, so call it
 * from one thread.
 */
public class CbMerchantDataManager {
    /**
     * The fields are public and not final; destroyAllCache only empties these models and never
     * replaces them.
     */
    public static RcDataModel sRcDataModel = new RcDataModel();
    public static RcPromDataModel sRcPromDataModel = new RcPromDataModel();
    public static RcShopDataModel sRcShopDataModel = new RcShopDataModel();
    public static RcShopSearchDataModel sRcShopSearchDataModel = new RcShopSearchDataModel();

    /**
     * Drops every cache of every model, e.g. after a change of language.
     */
    public static void destroyAllCache() {
        sRcDataModel.destroyRcDataCache();
        sRcPromDataModel.destroyAllCache();
        sRcShopDataModel.destroyAllCache();
        sRcShopSearchDataModel.destroyAllCache();
    }
}
