/*
 * Holds two process-wide TradeDataModel instances and picks one by an integer: type 1 gives
 * sTradeDataModel, and any other value gives sTradeDataModelRecord.
 */
package com.welbelia.fun.trademoudle.trade.model;

public class TradeDataManager {
    public static TradeDataModel sTradeDataModel = new TradeDataModel();
    public static TradeDataModel sTradeDataModelRecord = new TradeDataModel();

    /**
     * Only sTradeDataModel is cleared here; sTradeDataModelRecord keeps its caches.
     */
    public static void destroyAllCache() {
        sTradeDataModel.destroyAllCache();
    }

    public static TradeDataModel getTradeDataModel8Type(int type) {
        if (type == 1) {
            return sTradeDataModel;
        } else {
            return sTradeDataModelRecord;
        }

    }
}
