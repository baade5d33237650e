/*
 * Result listener with fixed failure handling: each failed request shows a long toast with the
 * network-failure string, whatever the fail code; subclasses supply only the success handler.
 */
package com.welbelia.utils.serverrequest;

import android.content.Context;
import android.widget.Toast;

import com.welbelia.utils.R;

/**
 * 接收到请求结果时的处理 <br>
 * 
 */
public abstract class OnReceiveHttpSuccResultListener
		implements
			ServerRequest.OnReceiveHttpResultListener {

	private Context mContext;

	public OnReceiveHttpSuccResultListener(Context context) {
		mContext = context;
	}

	@Override
	public abstract void OnReceiveSuccHttpResult(String receiveMethodName,
			String result);

	@Override
	public void OnReceiveFailHttpResult(String receiveMethodName,
			String failCode) {
		Toast.makeText(mContext, R.string.util_toast_network_fail,
				Toast.LENGTH_LONG).show();
	}

}
