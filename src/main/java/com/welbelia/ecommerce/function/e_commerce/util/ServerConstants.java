/*
 * Holds request timeouts plus the service endpoint URLs, remote interface names, and merchant and
 * estate identifiers that requests for the different estates are built from.
 */
package com.welbelia.ecommerce.function.e_commerce.util;

public class ServerConstants {
    /**
     * Values are 60 * 1000 = 60000 and 120 * 1000 = 120000, the long one being double the normal
     * one.
     */
    public static final int TIMEOUT = 60 * 1000;
    public static final int TIMEOUT_LONG = 120 * 1000;

    public static final String APP_MERCHANT_ID_GC = "APP_MERCHANT_ID_GC_PLACEHOLDER";
    public static final String AppEstateId_GV = "APP_ESTATE_ID_GV_PLACEHOLDER";
    public static final String APPMERCHANTID_GV = "APP_MERCHANT_ID_GV_PLACEHOLDER";
    public static final String APP_ESTATE_ID_HP = "APP_ESTATE_ID_HP_PLACEHOLDER";
    public static final String APP_MERCHANT_ID_HP= "APP_MERCHANT_ID_HP_PLACEHOLDER";

    public static final String APP_ESTATE_ID_GC = "APP_ESTATE_ID_GC_PLACEHOLDER";

    public final static String WANXIA_APP_ESTATE_ID = "WANXIA_APP_ESTATE_ID_PLACEHOLDER";
    /**
     * Holds the same string as APPMERCHANTID_GV, so both names select the same merchant.
     */
    public final static String WANXIA_APP_MERCHANT_ID = "APP_MERCHANT_ID_GV_PLACEHOLDER";

    /**
     * These four fields and the GV pair below are not final, so code elsewhere can reassign them
     * at runtime, and every later reader sees the new value.
     */
    public static String WEBSERVICE_URL = "http://wx.test.host-c.example/WanXiaCenturyService";
    public static String REMOTE_INTERFACE = "IWanXiaCentury_RemoteInterface";
    public static String MERCHANT_REMOTE_INTERFACE = "IMerchantSystemChina_RemoteInterface";
    public static String WEBSERVICE_URL_MERCHANT = "http://m.host-c.example/MerchantSystemChinaService";


    /**
     * Each URL is paired with the interface name on the next line.
     */
    public static final String WEBSERVICE_URL_GC = "http://gc.host-a.example/GreenCodeWcfForService.svc" ;
    public final static String REMOTE_INTERFACE_GC = "IGreenCodeWcfForService";
    public static final String WEBSERVICE_URL_HP = "http://hm.host-b.example/HarmonyPlaceService.svc";
    public final static String REMOTE_INTERFACE_HP = "IHarmonyPlaceService";

    public static String WEBSERVICE_URL_GV = "http://gv.host-a.example/GreenViewVillaService.svc";
    public static String REMOTE_INTERFACE_GV = "IGreenViewVillaService";

    public static final String WEBSERVICE_URL_GO_SHOP = "http://m.host-a.example/MerchantService.svc?wsdl";
    public final static String REMOTE_INTERFACE_GO_SHOP = "IMerchantService";

}
