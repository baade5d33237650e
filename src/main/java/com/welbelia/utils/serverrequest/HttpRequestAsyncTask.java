/*
 * Runs one SOAP call to a .NET web service off the main thread and reports the outcome as a string
 * code. onPreExecute stops early with RES_NetworkBroken when no network is active. doInBackground
 * builds the request from the HttpRequestable's method name and arguments and from the
 * ServerOption's URL and interface, then sends it. It maps each caught exception or empty reply to
 * a RES_ code, or to null, and keeps the payload in mResult on success. onPostExecute passes the
 * code to deal_result, which notifies the requesting listener, the result listener and, when
 * enabled, a local broadcast keyed by the request's type tag.
 */
package com.welbelia.utils.serverrequest;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpResponseException;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * An instance runs once, as AsyncTask allows; the constructor writes the fields, except mResult,
 * which the background thread writes and the main thread reads afterwards.
 */
class HttpRequestAsyncTask extends AsyncTask<String, Void, String> {

	private static final String INFO_START_REQUEST = "————开始连接后台，处理服务器请求【 %s 】";
	private static final String LOG_SHOW_FAULT_CODE = "请求【%1$s】返回envelope.bodyIn = 【 %2$s 】";
	private static final String LOG_SHOW_DEAL_RESULT_CODE = "请求【%1$s】的执行结果码为：%2$s";
	private static final String LOG_SEND_REQUEST = "《1》.请求地址为【 %1$s 】\n《2》.请求方法为:【 %2$s 】\n《3》.请求参数为: 【 %3$s 】";
	private static final String LOG_GET_REQUESTRESULT = "请求【%1$s】的结果为\n【 %2$s 】";

	private Context mContext;

	/**
	 * Outcome codes passed to listeners as the fail code or sent in broadcasts; only RES_Success
	 * comes with a payload, taken from mResult.
	 */
	public static final String RES_SoapFault = "RES_SoapFault";
	public static final String RES_HttpResponseException = "RES_HttpResponseException";
	public static final String RES_SocketTimeoutException = "RES_SocketTimeoutException";
	public static final String RES_JsonSyntaxException = "RES_JsonSyntaxException";
	public static final String RES_SQLfail = "RES_SQLfail";
	public static final String RES_UnknownHostException = "RES_UnknownHostException";
	public static final String RES_DataStructureMismatchError = "RES_DataStructureMismatchError";
	public static final String RES_CheckLoginFail = "RES_CheckLoginFail";
	public static final String RES_Success = "RES_Success";
	public static final String RES_NoData = "RES_NoData";
	public static final String RES_Other = "RES_Other";
	public static final String RES_NetworkBroken = "RES_NetworkBroken";
	public static final String RES_BackgoundFail = "RES_BackgoundFail";

	/**
	 * soap的缺省属性
	 */
	public static final String NAMESPACE = "http://tempuri.org/";

	private ServerOption mServerOption;

	/**
	 * Response payload, set by checkResult on the background thread only when the outcome is
	 * RES_Success, then read on the main thread by deal_result and sendBroadcast.
	 */
	private String mResult;

	protected boolean ifLog = false;

	private HttpRequestable mHttpRequestable;

	private boolean mIfSendBroadcast;

	private ServerRequest.OnReceiveHttpResultListener mOnReceiveHttpResult;

	private boolean mIsLogJson;

	private ServerRequestingListener mRequestingListener;

	/**
	 * Passed to HttpTransportSE as its timeout, in milliseconds as ksoap2 expects.
	 */
	private int timeout;

	HttpRequestAsyncTask(Context context, boolean ifLog,
			ServerOption serverOption, HttpRequestable httpRequestable,
			boolean ifSendBroadcast,
			ServerRequest.OnReceiveHttpResultListener onReceiveHttpResult,
			ServerRequestingListener requstingListener, int timeout,
			boolean isLogJson) {
		mContext = context;
		this.ifLog = ifLog;
		mServerOption = serverOption;
		mHttpRequestable = httpRequestable;
		mIfSendBroadcast = ifSendBroadcast;
		mOnReceiveHttpResult = onReceiveHttpResult;
		mRequestingListener = requstingListener;
		this.timeout = timeout;
		mIsLogJson = isLogJson;
	}

	/*
	 * (non-Javadoc)
	 * @see android.os.AsyncTask#onPreExecute()
	 */
	@Override
	protected void onPreExecute() {
		// The listener hears about the start even when the network check below then aborts the
		// request.
		if (mRequestingListener != null) {
			mRequestingListener.onRequestingStarted(this);
		}
		// After cancel, AsyncTask calls onCancelled instead of onPostExecute, so the offline
		// failure is reported through deal_result here, before cancelling.
		if (!isConnected(mContext)) {
			deal_result(RES_NetworkBroken);
			cancel(true);
			if (mRequestingListener != null) {
				mRequestingListener.onRequestingFailed();
			}
		}

	}

	/**
	 * 判断设备是否有网络
	 */
	private static boolean isConnected(Context context) {
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		ConnectivityManager conn = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 获取网络连接对象
		NetworkInfo info = conn.getActiveNetworkInfo();
		// 判断当前网络是否已经连接
		return (info != null && info.isConnected()) ? true : false;
	}

	/*
	 * (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected String doInBackground(String... params) {
		String methodname = initMethodName();
		L.i(ifLog, this, INFO_START_REQUEST, methodname);
		SoapObject soapObj_request = new SoapObject(NAMESPACE, methodname);
		// Each RequestArg becomes one named property of the request, in array order.
		initSoapParams(soapObj_request);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;// 服务地址是.NET开发
		envelope.setOutputSoapObject(soapObj_request);// -使用SOAPObject:
		envelope.encodingStyle = "http://schemas.xmlsoap.org/soap/encoding/";
		// Registering MarshalBase64 lets byte[] argument values be serialized as base64.
		MarshalBase64 marshal = new MarshalBase64();
		marshal.register(envelope); // serialization

		String webserviceUrl = initWebserviceUrl();
		// Example: interface "IUserService" and method "Login" give NAMESPACE +
		// "IUserService/Login" as the SOAPAction.
		String soapAction = NAMESPACE + initRemoteInterface() + "/" + methodname;
		L.i(ifLog, this, LOG_SEND_REQUEST, webserviceUrl, soapAction,
				soapObj_request);

		// UnknownHostException and SocketTimeoutException are caught before IOException, which
		// they extend; other I/O, parse and unexpected errors return null, which deal_result turns
		// into RES_Other.
		try {
			HttpTransportSE ht = new HttpTransportSE(webserviceUrl, timeout);// 超时设置
			ht.debug = true;

			ht.call(soapAction, envelope);
		} catch (UnknownHostException e) {
			e.printStackTrace();
			return RES_UnknownHostException;
		} catch (HttpResponseException e) {
			e.printStackTrace();
			return RES_HttpResponseException;
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			return RES_SocketTimeoutException;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		SoapObject soapObj_result;
		try {
			// When the call did not yield a normal reply, bodyIn holds something other than a
			// SoapObject, such as a SOAP fault; the failed cast is reported as RES_SoapFault.
			soapObj_result = (SoapObject) envelope.bodyIn;
			if (soapObj_result == null) {
				return RES_NoData;
			}
		} catch (ClassCastException e) {
			L.e(this, e, LOG_SHOW_FAULT_CODE, methodname, envelope.bodyIn);
			return RES_SoapFault;
		}

		if (soapObj_result.getPropertyCount() == 0) {
			return RES_NoData;
		}

		// The payload is read from the property named after the method plus "Result", e.g.
		// "LoginResult" for "Login".
		String soapObj_resultString = getPropertyAsString(soapObj_result,
				methodname + "Result");
		L.i(ifLog, this, LOG_GET_REQUESTRESULT, methodname, soapObj_resultString);
		if (mIsLogJson) {
			L.i(ifLog, this, methodname + " 结果的json格式显示如下");
			com.welbelia.utils.resource.L.json(soapObj_resultString);
		}

		// getPropertyAsString turns a null value into the text "null", so that text also counts as
		// no data; anything else goes to checkResult.
		return soapObj_resultString == null ? RES_NoData
				: soapObj_resultString.equals("null") ? RES_NoData
						: checkResult(soapObj_resultString);

	}

	/**
	 * Unwraps a PropertyInfo to its value before conversion; String.valueOf yields the text "null"
	 * for a null value.
	 */
	public static String getPropertyAsString(SoapObject object, String string) {
		Object prop = object.getProperty(string);
		if (prop instanceof PropertyInfo) {
			prop = ((PropertyInfo) prop).getValue();
		}
		return String.valueOf(prop);
	}

	/**
	 * 设置访问的webserviceUrl
	 */
	private String initWebserviceUrl() {
		return mServerOption.getWebserviceUrl();
	}

	/**
	 * 设置服务器的接口类名称
	 */
	private String initRemoteInterface() {
		return mServerOption.getRemoteInterface();
	}

	/**
	 * 设置访问服务器的方法名
	 */
	private String initMethodName() {
		return mHttpRequestable.getMethodName();
	}

	/**
	 * 网络访问参数设置
	 */
	private void initSoapParams(SoapObject soapObj_request) {
		RequestArg[] httpRequestArgs = mHttpRequestable.getHttpRequestArgs();
		for (int i = 0; i < httpRequestArgs.length; i++) {
			RequestArg httpRequestArg = httpRequestArgs[i];
			soapObj_request.addProperty(httpRequestArg.getName(),
					httpRequestArg.getValue());
		}
	}

	/**
	 * 检查结果
	 */
	protected String checkResult(String result) {
		// Empty text gives RES_NoData; other text is stored in mResult before RES_Success is
		// returned, because deal_result and sendBroadcast read the payload from there.
		String dealResultTag;
		if (result.equals("")) {
			dealResultTag = RES_NoData;
		} else {
			mResult = result;
			dealResultTag = RES_Success;

		}
		return dealResultTag;
	}

	@Override
	protected void onCancelled() {
		// Runs on the main thread in place of onPostExecute after a successful cancel, including
		// the offline case from onPreExecute.
		if (mRequestingListener != null) {
			mRequestingListener.onRequestingCancelled();
		}
		return;
	}

	/*
	 * (non-Javadoc)
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected void onPostExecute(String dealResultCode) {
		L.i(ifLog, this, LOG_SHOW_DEAL_RESULT_CODE,
				mHttpRequestable.getMethodName(), dealResultCode);

		// onRequestingComplete fires for every finished call; on failure, deal_result then also
		// calls onRequestingFailed.
		if (mRequestingListener != null) {
			mRequestingListener.onRequestingComplete();
		}

		deal_result(dealResultCode);
	}

	/**
	 * 解析结果:（成功的则），发送结果，（失败的则）发送错误码
	 */
	private void deal_result(String dealResultCode) {
		// RES_Success sends mResult to OnReceiveSuccHttpResult; any other code, or null remapped
		// to RES_Other, calls onRequestingFailed and OnReceiveFailHttpResult. The broadcast goes
		// out last with the same, possibly remapped, code.
		String requestTypeTag = mHttpRequestable.getTypeTag();
		if (dealResultCode != null) {
			if (dealResultCode.equals(RES_Success)) {
				if (mOnReceiveHttpResult != null) {
					mOnReceiveHttpResult.OnReceiveSuccHttpResult(
							requestTypeTag, mResult);
				}

			} else {
				if (mRequestingListener != null) {
					mRequestingListener.onRequestingFailed();
				}

				if (mOnReceiveHttpResult != null) {
					mOnReceiveHttpResult.OnReceiveFailHttpResult(
							requestTypeTag, dealResultCode);
				}
			}
		} else {
			// A null code comes from the exception paths of doInBackground that return null, and
			// is reported as RES_Other.
			dealResultCode = RES_Other;
			if (mRequestingListener != null) {
				mRequestingListener.onRequestingFailed();
			}
			if (mOnReceiveHttpResult != null) {
				mOnReceiveHttpResult.OnReceiveFailHttpResult(requestTypeTag,
						dealResultCode);
			}
		}

		if (mIfSendBroadcast == true) {
			sendBroadcast(dealResultCode);
		}

	}

	/**
	 * 执行完毕后发送广播
	 */
	private void sendBroadcast(String dealResultCode) {
		/**
		 * 发送广播通知执行结果。 通过增加在的action区分
		 */
		String requestTypeTag = mHttpRequestable.getTypeTag();

		Intent broadcastIntent = new Intent();
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
				.getInstance(mContext);

		// The action is the type tag plus SUFFIX_Succ or SUFFIX_Fail. For example, tag "login"
		// gives "login_AsyncTask_Succ" with the payload in EXTRA_requestResult, which is the
		// pattern RequestResultReceiveHelper filters on.
		if (dealResultCode != null) {
			if (dealResultCode.equals(RES_Success)) {
				broadcastIntent.setAction(requestTypeTag
						+ RequestResultReceiveHelper.SUFFIX_Succ);
				broadcastIntent.putExtra(
						RequestResultReceiveHelper.EXTRA_requestResult, mResult);
			} else {
				broadcastIntent.setAction(requestTypeTag
						+ RequestResultReceiveHelper.SUFFIX_Fail);
				broadcastIntent.putExtra(
						RequestResultReceiveHelper.EXTRA_failCode, dealResultCode);
			}
		}

		L.i(ifLog, this, "发送广播:[%s]", broadcastIntent.getAction());
		localBroadcastManager.sendBroadcast(broadcastIntent);
	}

}
