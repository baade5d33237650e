/*
 * Runs the repair-start action as an AsyncTask. onPreExecute shows a progress dialog on the UI
 * thread, doInBackground sends the SOAP call through LegacyResult, and onPostExecute dismisses the
 * dialog and acts on the returned code. The context must be an Activity that is a
 * MalfunctionBaseActivity, because code 3 casts it to that type. The same task serves both first
 * start and resumption; the constructor flag only changes the toast wording.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.utils.MalfunctionUtilsClass;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionBaseActivity;
import com.welbelia.utils.resource.Toast;

import org.joda.time.DateTime;

/**
 * 维修工开始维修 / 中断后继续维修
 * <p>
 * execute(userId, malfunctionId, [startTime,] UserToken): the token is always the last argument;
 * without a start time the current moment is sent. Each call opens a new working period of the
 * report. Result codes: 0 started, 3 account past due, 4 the report was withdrawn, others failed.
 */
public class ClerkUserDo extends AsyncTask<String, Void, Integer> {

    /**
     * Log tag passed to LegacyResult for its debug and warning lines.
     */
    private final String TAG = getClass().getSimpleName();
    private Context mContext;
    /**
     * True when the worker continues after an interruption rather than starting the job.
     */
    private boolean mIsContinueWork;
    private ProgressDialog progress;

    public ClerkUserDo(Context context) {
        // The one-argument form always means a first start.
        this(context, false);
    }

    public ClerkUserDo(Context context, boolean isContinueWork) {
        mContext = context;
        mIsContinueWork = isContinueWork;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progress = new ProgressDialog(mContext);
        progress.setMessage(mContext.getString(R.string.malfunction_commit_and_wait));
        // The back key can dismiss the dialog, but that does not cancel the task; onPostExecute
        // still runs and acts on the result.
        progress.setCancelable(true);
        progress.setCanceledOnTouchOutside(false);
        progress.show();
    }

    @Override
    protected Integer doInBackground(String... params) {
        // Example: execute("12", "34", "tok") has length 3, so the token is "tok" and the start
        // time is the current moment. With four arguments, params[2] is the start time.
        String lUserToken = params[params.length - 1];
        String lStartTime = params.length >= 4 ? params[2] : DateTime.now().toString();
        String[] paramsNames = {"userId", "malfunctionId", "startTime", "UserToken"};
        // Returns null when the call fails or the reply is not a whole number; that case is
        // handled first in onPostExecute.
        return LegacyResult.callForCode(TAG, "ClerkUserDo", paramsNames, params[0], params[1], lStartTime, lUserToken);
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        // The dialog may already be gone if the user dismissed it with back.
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
        if (result == null) {
            Toast.Short(mContext, R.string.no_result_respond);
            return;
        }
        switch (result) {
            case 0:
                Toast.Short(mContext, mIsContinueWork ? R.string.malfunction_commit_success : R.string.malfunction_get_post_success);
                // Back to the list, which shows the report under its new state.
                MalfunctionUtilsClass.finishParentActivity(mContext);
                break;
            case 3:
                ((MalfunctionBaseActivity) mContext).showKickOutUiAction(mContext.getString(R.string.utils_User_tips_account_past_due));
                break;
            case 4:
                Toast.Short(mContext, R.string.malfunction_post_withdraw);
                // Unlike the interruption and completion tasks, a withdrawn report also closes the
                // page here.
                MalfunctionUtilsClass.finishParentActivity(mContext);
                break;
            default:
                // The failure wording follows the same flag as the success wording.
                Toast.Short(mContext, mIsContinueWork ? R.string.malfunction_commit_fail : R.string.malfunction_get_post_fail);
                break;
        }
    }
}
