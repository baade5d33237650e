/*
 * One static model serves every key-value list, and destroyAllCache is its only reset.
 */
package com.welbelia.fun.reportRepair.searchType.model;

/**
 * Holds the model of the key-value lists (GetKeyValueList).
 */
public class SearchTypeDataManager {

    /**
     * Public and static, so every page reaches the same cache.
     */
    public static SearchTypeDataModel sSearchTypeDataModel = new SearchTypeDataModel();

    /**
     * The lists are per language, so a change of language drops them.
     */
    public static void destroyAllCache() {
        sSearchTypeDataModel.destroyAllCache();
    }
}
