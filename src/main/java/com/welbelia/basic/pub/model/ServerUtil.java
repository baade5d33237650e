package com.welbelia.basic.pub.model;

import com.welbelia.utils.serverrequest.ServerOption;

/**
 * The app's own background service (the .NET SOAP service that the basic and fun parts call).
 */
public class ServerUtil {

    public static final String WEBSERVICE_URL_BG = "http://app.host-a.example/AppService.svc";
    public static final String REMOTE_INTERFACE_BG = "IAppService";
    public static final String WEBSERVICE_URL_BG_MASTER_SECRET = "MASTER_SECRET_PLACEHOLDER";

    public static ServerOption getBgServerOption() {
        return new ServerOption(WEBSERVICE_URL_BG, REMOTE_INTERFACE_BG, WEBSERVICE_URL_BG_MASTER_SECRET);
    }
}
