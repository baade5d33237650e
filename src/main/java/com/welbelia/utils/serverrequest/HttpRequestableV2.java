package com.welbelia.utils.serverrequest;

/**
 * 带有方法说明的后台请求，方法说明会在请求日志中打印。
 */
public interface HttpRequestableV2 extends HttpRequestable {

	/**
	 * @return 接口说明
	 */
	String getMethodDescription();
}
