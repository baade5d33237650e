/*
 * Customer-service deletion of a report, run through StaffActionTask with three arguments.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask;

import android.content.Context;

import com.welbelia.hongkong.wheelock.utils.R;

/**
 * 客服删除报修单：execute(userId, malfunctionId, UserToken).
 */
public class ServiceToDel extends StaffActionTask {

    public ServiceToDel(Context context) {
        super(context);
    }

    @Override
    protected String getMethodName() {
        return "ServiceToDel";
    }

    @Override
    protected String[] getParamsNames() {
        // The execute arguments follow this order: userId, then malfunctionId, then the token.
        return new String[]{"userId", "malfunctionId", "UserToken"};
    }

    @Override
    protected int getSuccessMessage() {
        // Success shows the same text as reply code 5, so a deleted report reads the same whether
        // this call or an earlier one removed it.
        return R.string.malfunction_post_deleted;
    }

    @Override
    protected int getFailMessage() {
        return R.string.malfunction_chedan_fail;
    }
}
