/*
 * Withdraws a report through StaffActionTask, supplying the remote method name, the four argument
 * names in the order execute takes them, and the string resources for the success and failure
 * toasts.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask;

import android.content.Context;

import com.welbelia.hongkong.wheelock.utils.R;

/**
 * 撤单：execute(userId, malfunctionId, positionType, UserToken). Customer service (1) sends the report back to pending, a manager (2) sends it back to customer service.
 */
public class MalfunctionWithdraw extends StaffActionTask {

    public MalfunctionWithdraw(Context context) {
        super(context);
    }

    @Override
    protected String getMethodName() {
        return "MalfunctionWithdraw";
    }

    @Override
    protected String[] getParamsNames() {
        return new String[]{"userId", "malfunctionId", "positionType", "UserToken"};
    }

    @Override
    protected int getSuccessMessage() {
        return R.string.malfunction_chedan_;
    }

    @Override
    protected int getFailMessage() {
        return R.string.malfunction_chedan_fail;
    }
}
