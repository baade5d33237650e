package com.welbelia.utils.serverrequest;

/**
 * 一个后台请求：方法名、参数及类型标志。<br>
 * HttpRequestAsyncTask and ModelSource send it as one SOAP call: getMethodName() is the service
 * method (the SOAP action is namespace + remote interface + "/" + method), each RequestArg becomes
 * one argument in order, and getTypeTag() names the request in the result callbacks and broadcasts.
 */
public interface HttpRequestable {

	/**
	 * @return 后台方法名，例如 "GetEstateList"
	 */
	String getMethodName();

	/**
	 * @return 请求参数，按顺序发送
	 */
	RequestArg[] getHttpRequestArgs();

	/**
	 * @return 请求类型标志（回调及广播的 action 前缀）
	 */
	String getTypeTag();
}
