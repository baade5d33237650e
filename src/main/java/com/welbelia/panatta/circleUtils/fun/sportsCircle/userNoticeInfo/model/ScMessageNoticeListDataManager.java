/*
 * A static holder whose destroyAllCache clears the shared model's caches for every reader at once.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.userNoticeInfo.model;

/**
 * One shared notice model; the home page's banner and the notice list read and reset the same
 * caches through it.
 */
public class ScMessageNoticeListDataManager {
    /**
     * Public and static, so every caller works on this one instance.
     */
    public static ScMessageNoticeListDataModel sScMessageNoticeDataModel = new ScMessageNoticeListDataModel();

    public static void destroyAllCache() {
        sScMessageNoticeDataModel.destroyAllCache();
    }
}
