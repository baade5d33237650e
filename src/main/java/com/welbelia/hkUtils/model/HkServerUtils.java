/*
 * Builds ServerOption settings for two remote services, each with a test and a release endpoint
 * chosen by a boolean flag.
 */
package com.welbelia.hkUtils.model;

import android.support.annotation.NonNull;

import com.welbelia.utils.serverrequest.ServerOption;

public class HkServerUtils {

    public static final String WEBSERVICE_URL_GO_SHOP_TEST = "http://goshop-test.example/MerchantService.svc?wsdl";
    public static final String WEBSERVICE_URL_GO_SHOP_RELEASE = "http://goshop.example/MerchantService.svc";
    public static final String REMOTE_INTERFACE_GO_SHOP = "IMerchantService";
    /**
     * Passed as the third ServerOption argument, and only for the Go Shop service.
     */
    public static final String WEBSERVICE_URL_GO_SHOP_MASTER_SECRET = "MASTER_SECRET_PLACEHOLDER";

    public static final String WEBSERVICE_URL_HkMerchant_TEST = "http://merchant-test.example/ShopOrderSystemService";
    public static final String WEBSERVICE_URL_HkMerchant_RELEASE = "http://merchant.example/ShopOrderSystemService";
    public static final String MERCHANT_REMOTE_INTERFACE = "IShopOrderSystem_RemoteInterface";


    /**
     * 获取商户服务的 ServerOption
     * @param isRelease  是否 release环境
     */
    @NonNull
    public static ServerOption getGoShopServerOption(boolean isRelease) {
        // True selects the release URL and false the test URL; the interface name and the
        // master-secret constant are passed unchanged in both cases.
        String lWebserviceUrlGoShopRelease = isRelease ? WEBSERVICE_URL_GO_SHOP_RELEASE : WEBSERVICE_URL_GO_SHOP_TEST;
        return new ServerOption(
                lWebserviceUrlGoShopRelease,
                REMOTE_INTERFACE_GO_SHOP,
                WEBSERVICE_URL_GO_SHOP_MASTER_SECRET
        );
    }


    /**
     * 获取贩卖系统的 ServerOption
     * @param isRelease  是否 release环境
     */
    @NonNull
    public static ServerOption getHkMerchantServerOption(boolean isRelease) {
        // Same selection as above, but this option uses the two-argument constructor, so no secret
        // value is supplied for the merchant service.
        String lWebserviceUrlHkMerchant = isRelease ? WEBSERVICE_URL_HkMerchant_RELEASE : WEBSERVICE_URL_HkMerchant_TEST;
        return new ServerOption(
                lWebserviceUrlHkMerchant,
                MERCHANT_REMOTE_INTERFACE);
    }
}
