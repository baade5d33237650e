/*
 * Customer-service return visit on one report: the names below and the arguments passed to execute
 * go through StaffActionTask, which shows the commit-success or commit-fail text depending on the
 * reply code.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask;

import android.content.Context;

import com.welbelia.hongkong.wheelock.utils.R;

/**
 * 客服回访：execute(userId, malfunctionId, isVisited, remark, score, imageList, UserToken). The score (1 to 5) closes the report.
 */
public class ReturnVisit extends StaffActionTask {

    public ReturnVisit(Context context) {
        super(context);
    }

    @Override
    protected String getMethodName() {
        return "ReturnVisit";
    }

    @Override
    protected String[] getParamsNames() {
        // The execute arguments must come in this same order, because the class comment lists them
        // in the order of these names.
        return new String[]{"userId", "malfunctionId", "isVisited", "remark", "score", "imageList", "UserToken"};
    }

    @Override
    protected int getSuccessMessage() {
        return R.string.malfunction_commit_success;
    }

    @Override
    protected int getFailMessage() {
        return R.string.malfunction_commit_fail;
    }
}
