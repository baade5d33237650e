/*
 * Submits the older completion form as an AsyncTask: a progress dialog, one SOAP call through
 * LegacyResult, then a reaction to the code. The caller must pass all six arguments in order,
 * because none is filled in here. The context must be an Activity, and a MalfunctionBaseActivity
 * for code 3.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionBaseActivity;
import com.welbelia.utils.resource.Toast;

/**
 * 维修工完工（旧版：只填总价）
 * <p>
 * execute(userId, malfunctionId, endTime, remark, price, UserToken). Closes the running working
 * period and hands the report on for the return visit. Result codes: 1 done, 3 account past due,
 * 4 the report was withdrawn, others failed. On success the page is closed with RESULT_OK.
 */
public class ClerkUserDone extends AsyncTask<String, Void, Integer> {

    private final String TAG = getClass().getSimpleName();
    private Context mContext;
    private ProgressDialog progress;

    public ClerkUserDone(Context context) {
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
        String[] paramsNames = {"userId", "malfunctionId", "endTime", "remark", "price", "UserToken"};
        // The arguments go through unchanged and pair with the names by position, so a missing or
        // reordered value is sent under the wrong name.
        return LegacyResult.callForCode(TAG, "ClerkUserDone", paramsNames, params);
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
                ((Activity) mContext).setResult(Activity.RESULT_OK);
                ((Activity) mContext).finish();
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
