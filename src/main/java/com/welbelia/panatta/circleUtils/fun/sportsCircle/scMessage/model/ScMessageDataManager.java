/*
 * Holds two process-wide message models statically. destroyAllCache clears the general one, then
 * the home one, so a single call resets both for every presenter.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.model;

/**
 * The shared message models: one for the circle feed (home) and one for the other message pages
 * (one user's circle, detail, editor). Every presenter reads and resets the same caches through
 * them.
 */
public class ScMessageDataManager {
    public static ScMessageDataModel sScMessageDataModel = new ScMessageDataModel();
    public static ScMessageHomeDataModel sScMessageHomeDataModel = new ScMessageHomeDataModel();

    public static void destroyAllCache() {
        sScMessageDataModel.destroyAllCache();
        sScMessageHomeDataModel.destroyAllCache();
    }
}
