/*
 * Holds one process-wide ScCommentDataModel in a static field; destroyAllCache delegates to it, so
 * one call clears it for every reader.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scComment.model;

/**
 * One shared comment model; all callers read and reset the same caches through it.
 */
public class ScCommentDataManager {
    public static ScCommentDataModel sScCommentDataModel = new ScCommentDataModel();

    public static void destroyAllCache() {
        sScCommentDataModel.destroyAllCache();
    }
}
