/*
 * Holds one process-wide ScDoLikeDataModel statically; destroyAllCache delegates, clearing it for
 * every reader.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scDoLick.model;

/**
 * One shared like model; all callers read and reset the same caches through it.
 */
public class ScDoLikeDataManager {
    public static ScDoLikeDataModel sScDoLikeDataModel = new ScDoLikeDataModel();

    public static void destroyAllCache() {
        sScDoLikeDataModel.destroyAllCache();
    }
}
