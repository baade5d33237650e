/*
 * Records an interruption of a repair as an AsyncTask: the arguments are normalised into six named
 * SOAP arguments, sent through LegacyResult, and the returned code picks a toast and the
 * navigation. The argument count alone chooses the form. The context must be a
 * MalfunctionBaseActivity for code 3, and must be a FragmentActivity for the back-stack pop on
 * success.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionBaseActivity;
import com.welbelia.utils.resource.Toast;

import org.joda.time.DateTime;

/**
 * 维修工记录中断（需要更多时间）
 * <p>
 * Two argument forms, the token always last:
 * (userId, malfunctionId, thisEndTime, reason, nextStartTime, UserToken) ends the running working
 * period and opens the next one at nextStartTime;
 * (userId, malfunctionId, reason, UserToken) ends it now, and the worker continues later with
 * ClerkUserDo. Result codes: 1 logged, 3 account past due, 4 the report was withdrawn, others
 * failed. On success the interruption page is popped, back to the working log.
 */
public class ClerkUserDoMoreTime extends AsyncTask<String, Void, Integer> {

    private final String TAG = getClass().getSimpleName();
    private Context mContext;
    private ProgressDialog progress;

    public ClerkUserDoMoreTime(Context context) {
        mContext = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progress = new ProgressDialog(mContext);
        progress.setMessage(mContext.getString(R.string.malfunction_commit_and_wait));
        progress.setCancelable(true);
        progress.setCanceledOnTouchOutside(false);
        progress.show();
    }

    @Override
    protected Integer doInBackground(String... params) {
        // Example: ("u", "m", "parts late", "tok") has length 4, so the end time is now, the
        // reason is params[2] and the next start is the empty string. With five arguments the same
        // short form is used: params[3] is ignored and params[4] is the token.
        boolean lWithTimes = params.length >= 6;
        String lEndTime = lWithTimes ? params[2] : DateTime.now().toString();
        String lReason = lWithTimes ? params[3] : params[2];
        String lNextStartTime = lWithTimes ? params[4] : "";
        String lUserToken = params[params.length - 1];
        // The names follow the order of the values passed below; the reason is sent under
        // "remark".
        String[] paramsNames = {"userId", "malfunctionId", "endTime", "remark", "nextStartTime", "UserToken"};
        return LegacyResult.callForCode(TAG, "ClerkUserDoMoreTime", paramsNames,
                params[0], params[1], lEndTime, lReason, lNextStartTime, lUserToken);
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
        if (result == null) {
            Toast.Short(mContext, R.string.no_result_respond);
            return;
        }
        switch (result) {
            case 1:
                Toast.Short(mContext, R.string.malfunction_commit_success);
                // With a non-FragmentActivity context, success only shows the toast.
                if (mContext instanceof FragmentActivity) {
                    ((FragmentActivity) mContext).getSupportFragmentManager().popBackStack();
                }
                break;
            case 3:
                ((MalfunctionBaseActivity) mContext).showKickOutUiAction(mContext.getString(R.string.utils_User_tips_account_past_due));
                break;
            case 4:
                // The page stays open on a withdrawn report.
                Toast.Short(mContext, R.string.malfunction_post_withdraw);
                break;
            default:
                Toast.Short(mContext, R.string.malfunction_commit_fail);
                break;
        }
    }
}
