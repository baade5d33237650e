/*
 * Serializable holder of server settings exposed through ServerOptionInterface: the web service
 * URL, the remote interface name and a master secret.
 */
package com.welbelia.utils.serverrequest;

import com.welbelia.utils.serverrequest.model.bean.ServerOptionInterface;

import java.io.Serializable;

/**
 * 服务器信息
 */
public class ServerOption implements Serializable, ServerOptionInterface {

	/**
	 * The URL is handed to HttpTransportSE; the interface name goes between NAMESPACE and the
	 * method name in the SOAPAction.
	 */
	private String webserviceUrl, remoteInterface;
	private String mMasterSecret;

	/**
	 * @deprecated 请使用
	 *             {@link ServerOption#ServerOption(String, String, String)}
	 */
	@Deprecated
	public ServerOption(String webserviceUrl, String remoteInterface) {
		// Delegates to the three-argument constructor with an empty master secret.
		this(webserviceUrl, remoteInterface, "");
	}

	public ServerOption(String webserviceUrl, String remoteInterface,
			String masterSecret) {
		this.webserviceUrl = webserviceUrl;
		this.remoteInterface = remoteInterface;
		mMasterSecret = masterSecret;
	}

	@Override
	public String getWebserviceUrl() {
		return webserviceUrl;
	}

	@Override
	public String getRemoteInterface() {
		return remoteInterface;
	}

	@Override
	public String getMasterSecret() {
		return mMasterSecret;
	}

}
