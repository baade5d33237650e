/*
 * Sends a service address to the host set in a system property. When the property is absent or
 * blank, the address comes back unchanged.
 */
package com.welbelia.utils.serverrequest;

import java.net.URI;

/**
 * 服务器地址的设置。<br>
 * The app's service addresses are fixed hosts (ServerOption constants). When the system property
 * "welbelia.server" is set (e.g. http://127.0.0.1:8080, the backend stand-in), the transports send
 * to that scheme, host and port instead, keeping the path of the service address. ksoap2's
 * HttpTransportSE reads the same setting.
 */
public final class ServerAddress {

	public static final String PROPERTY = "welbelia.server";

	private ServerAddress() {
	}

	/**
	 * @return the address to open for a service address: unchanged unless the setting is present
	 */
	public static String resolve(String webserviceUrl) {
		String server = System.getProperty(PROPERTY);
		if (server == null || server.trim().isEmpty() || webserviceUrl == null) {
			return webserviceUrl;
		}
		URI target = URI.create(webserviceUrl.trim());
		URI base = URI.create(server.trim());
		StringBuilder sb = new StringBuilder(base.getScheme()).append("://").append(base.getRawAuthority());
		if (target.getRawPath() != null) {
			sb.append(target.getRawPath());
		}
		if (target.getRawQuery() != null) {
			sb.append('?').append(target.getRawQuery());
		}
		return sb.toString();
	}
}
