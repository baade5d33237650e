/*
 * Customer service accepting a report and passing it to a manager, run through StaffActionTask
 * with the commit-success and commit-fail messages.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask;

import android.content.Context;

import com.welbelia.hongkong.wheelock.utils.R;

/**
 * 客服接单并转交经理：execute(userId, malfunctionId, classifyId, remark, bookTime, UserToken). The report moves from pending to waiting for dispatch.
 */
public class ToDirectorUser extends StaffActionTask {

    public ToDirectorUser(Context context) {
        super(context);
    }

    @Override
    protected String getMethodName() {
        return "ToDirectorUser";
    }

    @Override
    protected String[] getParamsNames() {
        // Order matters: bookTime is fifth, after remark, and the token comes last, as in the
        // other staff actions here.
        return new String[]{"userId", "malfunctionId", "classifyId", "remark", "bookTime", "UserToken"};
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
