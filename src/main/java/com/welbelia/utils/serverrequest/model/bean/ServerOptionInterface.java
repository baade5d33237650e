package com.welbelia.utils.serverrequest.model.bean;

/**
 * 服务器信息：webservice 地址、接口类名称及密钥。
 */
public interface ServerOptionInterface {

	/**
	 * @return webservice 地址，例如 http://host/AppService.svc
	 */
	String getWebserviceUrl();

	/**
	 * @return 服务器的接口类名称，例如 IAppService（SOAP action 的一部分）
	 */
	String getRemoteInterface();

	/**
	 * @return 请求参数中使用的 MasterSecret
	 */
	String getMasterSecret();
}
