/*
 * Static holder of the single WorkIssueDataModel that all callers use.
 */
package com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model;

/**
 * One shared model instance; all callers read and reset the same caches through it.
 */
public class WorkIssueDataManager {
    public static WorkIssueDataModel sWorkIssueDataModel = new WorkIssueDataModel();

    /**
     * Clears every cache of that shared model at once, for all its users.
     */
    public static void destroyAllCache() {
        sWorkIssueDataModel.destroyAllCache();
    }
}
