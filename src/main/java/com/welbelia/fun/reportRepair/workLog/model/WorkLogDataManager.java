/*
 * Shares one WorkLogDataModel for the whole process, so every page reads the same cached work logs
 * and destroyAllCache clears them all at once.
 */
package com.welbelia.fun.reportRepair.workLog.model;

/**
 * Holds the model of the work logs of a request.
 */
public class WorkLogDataManager {

    public static WorkLogDataModel sWorkLogDataModel = new WorkLogDataModel();

    public static void destroyAllCache() {
        sWorkLogDataModel.destroyAllCache();
    }
}
