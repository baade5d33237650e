/*
 * Read-only reply entry for one work period; times and remark stay as the reply's strings and are
 * not parsed here.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean;

import java.io.Serializable;

/**
 * One working period of a repair job as the detail reply lists it in WorkingList. A period is over
 * once the worker logs an interruption or finishes the job.
 */
public class WorkRecordData implements Serializable {

    private String WorkStartTime;
    private String WorkEndTime;
    private String WorkRemark;
    /**
     * IsOver is false when the reply leaves it out, so such a period reads as still running.
     */
    private boolean IsOver;

    public String getWorkStartTime() {
        return WorkStartTime;
    }

    public String getWorkEndTime() {
        return WorkEndTime;
    }

    public String getWorkRemark() {
        return WorkRemark;
    }

    public boolean isOver() {
        return IsOver;
    }
}
