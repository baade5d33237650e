/*
 * Callbacks that frame one request, from its start to its completion, failure or cancellation.
 */
package com.welbelia.utils.serverrequest;

/**
 * 请求过程的监听（例如显示、关闭等待对话框）。<br>
 * HttpRequestAsyncTask calls onRequestingStarted before sending, then one or more of the end
 * callbacks: onRequestingComplete when an answer came, onRequestingFailed for every failure code,
 * onRequestingCancelled when the task was cancelled.
 */
public interface ServerRequestingListener {

	void onRequestingStarted(HttpRequestAsyncTask httpRequestAsyncTask);

	void onRequestingFailed();

	void onRequestingCancelled();

	void onRequestingComplete();
}
