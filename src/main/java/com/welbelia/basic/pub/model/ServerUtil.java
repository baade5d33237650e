/*
 * Constants for reaching the background service and for the app's default estate.
 * getBgServerOption bundles the three service constants into a new ServerOption on each call.
 * getDefaultSelectedEstate hands out a fresh default estate built from the DEFAULT_ ids through
 * AppConfiguration.
 */
package com.welbelia.basic.pub.model;

import com.welbelia.basic.pub.model.bean.EstateBean;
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

    /**
     * The estate this app serves until another one is chosen (AppConfiguration builds it with
     * newDefaultSelectedEstate). Its ids are the ones the background service keeps for the app's
     * estate.
     */
    public static final String DEFAULT_APP_ESTATE_ID = "1";
    public static final String DEFAULT_ESTATE_ID = "1";
    public static final String DEFAULT_ESTATE_CODE = "E001";
    public static final String DEFAULT_APP_CODE = "A001";
    public static final String DEFAULT_ESTATE_CSS = "001";

    /**
     * The app's id on the merchant platform (HkUtilsModule.init; GetEstateList, GoShop GetWebUrl).
     */
    public static final String APP_MERCHANT_ID = "1";

    /**
     * Builds the same default bean as AppConfiguration.newDefaultSelectedEstate, not the estate
     * that is currently selected; a new instance is returned on every call.
     */
    public static EstateBean getDefaultSelectedEstate() {
        return AppConfiguration.newDefaultSelectedEstate();
    }
}
