/*
 * Shows a cancelable TranProgressDialog when a request starts and dismisses it on failure,
 * completion or cancellation. The dialog is shown only when the context is an Activity that is not
 * finishing. Otherwise mWaitingProgress stays null and the other callbacks do nothing. Cancelling
 * the dialog cancels the task passed to onRequestingStarted.
 */
package com.welbelia.utils.serverrequest;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

public class TranProgressDialogSerReqListener implements ServerRequestingListener {
    protected Context mContext;
    private String mDialogContent;
    private TranProgressDialog mWaitingProgress;

    public TranProgressDialogSerReqListener(Context context,
                                            String dialogContent) {
        mContext = context;
        mDialogContent = dialogContent;
    }

    @Override
    public void onRequestingStarted(final HttpRequestAsyncTask httpRequestAsyncTask) {
        // Avoids showing a dialog for an Activity that is going away; a context that is not an
        // Activity gets no dialog at all.
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            mWaitingProgress = TranProgressDialog.show(mContext, mDialogContent, true, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancels the same task that reported the start, passing true to cancel.
                    httpRequestAsyncTask.cancel(true);
                }
            });
        }
    }

    /**
     * 建立连接失败的处理
     */
    @Override
    public void onRequestingFailed() {
        // The null check covers the case where no dialog was ever shown, and isShowing skips a
        // dialog that is already gone.
        if (mWaitingProgress != null && mWaitingProgress.isShowing()) {
            mWaitingProgress.dismiss();
        }
    }

    @Override
    public void onRequestingComplete() {
        if (mWaitingProgress != null && mWaitingProgress.isShowing()) {
            mWaitingProgress.dismiss();
        }
    }

    @Override
    public void onRequestingCancelled() {
        if (mWaitingProgress != null && mWaitingProgress.isShowing()) {
            mWaitingProgress.dismiss();
        }
    }

}
