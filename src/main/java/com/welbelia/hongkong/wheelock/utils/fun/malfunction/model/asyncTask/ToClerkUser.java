/*
 * Manager's dispatch of a report to a worker, run through StaffActionTask; the worker id and the
 * classify id travel with the remark.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask;

import android.content.Context;

import com.welbelia.hongkong.wheelock.utils.R;

/**
 * 经理派工给维修工：execute(userId, workerId, malfunctionId, remark, classifyId, UserToken). The report moves to waiting for service by that worker.
 */
public class ToClerkUser extends StaffActionTask {

    public ToClerkUser(Context context) {
        super(context);
    }

    @Override
    protected String getMethodName() {
        return "ToClerkUser";
    }

    @Override
    protected String[] getParamsNames() {
        // The execute arguments follow this order; workerId comes second, before malfunctionId,
        // unlike the other staff actions.
        return new String[]{"userId", "workerId", "malfunctionId", "remark", "classifyId", "UserToken"};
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
