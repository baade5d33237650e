/*
 * Runs one staff action on a report as a background call. A progress dialog opens first.
 * doInBackground then sends the subclass's method name, its parameter names and the execute
 * arguments to LegacyResult.callForCode. onPostExecute turns the returned code into a toast, a
 * page close or a kick-out. Subclasses supply only the method name, the parameter names and their
 * two messages.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.utils.MalfunctionUtilsClass;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionBaseActivity;
import com.welbelia.utils.resource.Toast;

/**
 * Base of the staff actions on one report (forward, dispatch, withdraw, delete, return visit).
 * They answer with the same codes as UserToDel: 1 done, 0 and 2 failed, 3 not allowed in the
 * report's state, 4 already dispatched, 5 already deleted, 6 no such report, 1006 account past
 * due. Codes 1, 5 and 6 close the page, since the report has left the list it was opened from.
 */
abstract class StaffActionTask extends AsyncTask<String, Void, Integer> {

    /**
     * TAG is the runtime subclass name, not StaffActionTask, and it is passed to callForCode with
     * every call.
     */
    protected final String TAG = getClass().getSimpleName();
    protected Context mContext;
    private ProgressDialog progress;

    StaffActionTask(Context context) {
        mContext = context;
    }

    protected abstract String getMethodName();

    /**
     * Each subclass's class comment lists its execute arguments in the same order as the names it
     * returns here.
     */
    protected abstract String[] getParamsNames();

    /**
     * Message shown when the action went through.
     */
    protected abstract int getSuccessMessage();

    /**
     * Message shown when the action failed.
     */
    protected abstract int getFailMessage();

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progress = new ProgressDialog(mContext);
        progress.setMessage(mContext.getString(R.string.malfunction_commit_and_wait));
        // Back closes the dialog, but no cancel listener is set, so the request keeps running and
        // its result is still shown; touches outside the dialog are ignored.
        progress.setCancelable(true);
        progress.setCanceledOnTouchOutside(false);
        progress.show();
    }

    @Override
    protected Integer doInBackground(String... params) {
        // Runs off the main thread. The returned code may be null, which onPostExecute reports as
        // no answer rather than as a failure.
        return LegacyResult.callForCode(TAG, getMethodName(), getParamsNames(), params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        // The user may already have closed the dialog with back, so it is dismissed only while it
        // is still showing.
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
        if (result == null) {
            Toast.Short(mContext, R.string.no_result_respond);
            return;
        }
        switch (result) {
            case 1:
                Toast.Short(mContext, getSuccessMessage());
                MalfunctionUtilsClass.finishParentActivity(mContext);
                break;
            // Codes 3 and 4 and the default case only show a toast and leave the page open.
            case 3:
                Toast.Short(mContext, R.string.malfunction_chedan_fail1);
                break;
            case 4:
                Toast.Short(mContext, R.string.malfunction_post_dispatched_by_service);
                break;
            case 5:
                Toast.Short(mContext, R.string.malfunction_post_deleted);
                MalfunctionUtilsClass.finishParentActivity(mContext);
                break;
            case 6:
                Toast.Short(mContext, R.string.malfunction_post_not_exist);
                MalfunctionUtilsClass.finishParentActivity(mContext);
                break;
            // The cast below requires mContext to be a MalfunctionBaseActivity; for this code the
            // kick-out is shown instead of a toast.
            case 1006:
                ((MalfunctionBaseActivity) mContext).showKickOutUiAction(mContext.getString(R.string.utils_User_tips_account_past_due));
                break;
            // Codes 0, 2 and any code not listed above end here with the subclass's fail message.
            default:
                Toast.Short(mContext, getFailMessage());
                break;
        }
    }
}
