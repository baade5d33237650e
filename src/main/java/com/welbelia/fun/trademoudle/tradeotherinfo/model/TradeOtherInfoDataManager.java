/*
 * Keeps one static model of the trade platform's other information for the process and forwards
 * cache clearing to it.
 */
package com.welbelia.fun.trademoudle.tradeotherinfo.model;

/**
 * The process-wide model of the trade platform's other information (e.g. the disclaimer).
 */
public class TradeOtherInfoDataManager {
    public static TradeOtherInfoDataModel sTradeOtherInfoDataModel = new TradeOtherInfoDataModel();

    /**
     * Only the caches are cleared; the static field is not replaced.
     */
    public static void destroyAllCache() {
        sTradeOtherInfoDataModel.destroyAllCache();
    }
}
