/*
 * Receives the local broadcasts that request tasks send when broadcasting is enabled, and turns
 * them back into listener calls. register builds one receiver and a filter with a success action
 * and a failure action for each given type tag. onReceive matches the action against each tag and
 * calls OnReceiveSuccHttpResult with EXTRA_requestResult or OnReceiveFailHttpResult with
 * EXTRA_failCode. register must run before unRegister, which removes the receiver that register
 * created.
 */
package com.welbelia.utils.serverrequest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public class RequestResultReceiveHelper {
	/**
	 * Shared with the sending task, which builds its actions and extras from these same constants.
	 */
	public static final String SUFFIX_Succ = "_AsyncTask_Succ";
	public static final String SUFFIX_Fail = "_AsyncTask_Fail";

	public static final String EXTRA_requestResult = "EXTRA_requestResult";
	public static final String EXTRA_failCode = "EXTRA_failCode";

	Context mContext;

	private String[] mHttpReceiveMethodNames;

	private LocalBroadcastManager mManager;
	private BroadcastReceiver mReceiver;
	private IntentFilter mFilter;

	private boolean ifLog;

	ServerRequest.OnReceiveHttpResultListener mOnReceiveHttpResult;

	public RequestResultReceiveHelper(Context context, boolean ifLog,
			ServerRequest.OnReceiveHttpResultListener onReceiveHttpResult) {
		mContext = context;
		this.ifLog = ifLog;
		mOnReceiveHttpResult = onReceiveHttpResult;
		mManager = LocalBroadcastManager.getInstance(mContext);

	}

	/**
	 * 注册特定的异步任务回调
	 * 
	 * @param httpReceiveMethodNames
	 *            指定接收哪些异步任务方法的返回结果
	 */
	public void register(String[] httpReceiveMethodNames) {
		mHttpReceiveMethodNames = httpReceiveMethodNames;

		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				L.d(ifLog, this, "收到广播[%s]", intent.toString());
				setReceiverAction(action, intent);
			}
		};

		mFilter = new IntentFilter();
		setFilterAction(mFilter);

		// The receiver is registered with LocalBroadcastManager, so only broadcasts sent through
		// it within this app arrive.
		mManager.registerReceiver(mReceiver, mFilter);
	}

	/**
	 * 设置filter的common action
	 */
	private void setFilterAction(IntentFilter filter) {
		for (String receiveMethodName : mHttpReceiveMethodNames) {
			filter.addAction(receiveMethodName + SUFFIX_Succ);
			filter.addAction(receiveMethodName + SUFFIX_Fail);

		}
	}

	/**
	 * 设置广播接收者接收的不同action
	 */
	private void setReceiverAction(String action, Intent intent) {
		// The name given to the listener is the matched tag, e.g. action "login_AsyncTask_Fail"
		// calls OnReceiveFailHttpResult("login", failCode).
		for (String receiveMethodName : mHttpReceiveMethodNames) {
			if (action.equals(receiveMethodName + SUFFIX_Succ)) {
				String asyncResult = intent
						.getStringExtra(EXTRA_requestResult);
				mOnReceiveHttpResult.OnReceiveSuccHttpResult(receiveMethodName,
						asyncResult);

			} else if (action.equals(receiveMethodName + SUFFIX_Fail)) {

				String failCode = intent.getStringExtra(EXTRA_failCode);
				mOnReceiveHttpResult.OnReceiveFailHttpResult(receiveMethodName,
						failCode);
			}

		}

	}

	public void unRegister() {
		mManager.unregisterReceiver(mReceiver);
	}

}
