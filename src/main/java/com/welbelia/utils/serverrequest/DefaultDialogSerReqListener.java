/*
 * Shows a ProgressDialog while a request runs. It is created and shown when the request starts,
 * cancelling it cancels the HttpRequestAsyncTask, and completion, failure or cancellation dismiss
 * it.
 */
package com.welbelia.utils.serverrequest;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * desc：请求期间显示进度对话框的默认监听
 */
public class DefaultDialogSerReqListener implements ServerRequestingListener {
	protected Context mContext;
	private ProgressDialog mWaitingProgress;
	private String mDialogContent;
	private int contentResId;

	public DefaultDialogSerReqListener(Context context,String content) {
		this.mContext = context;
		mDialogContent = content;
	}

	@Override
	public void onRequestingStarted(final HttpRequestAsyncTask httpRequestAsyncTask) {

		mWaitingProgress = new ProgressDialog(mContext);
		if(contentResId != 0){
			mWaitingProgress.setTitle(contentResId);
		}
		// Set after the resource title, so a non-null content string takes precedence.
		if(mDialogContent != null)mWaitingProgress.setTitle(mDialogContent);
		mWaitingProgress.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				httpRequestAsyncTask.cancel(true);
			}
		});
		//TODO ProgressDialog内容，样式待定
		mWaitingProgress.show();
	}

	@Override
	public void onRequestingFailed() {
		// Each end callback checks for null and for a showing dialog, so one that fires before
		// onRequestingStarted or after an earlier dismiss does nothing.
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
