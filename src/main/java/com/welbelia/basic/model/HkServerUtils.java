/*
 * Builds ServerOption connection settings for two remote services, choosing the release or test
 * endpoint from a flag. Each service pairs its two URL constants with a single interface name.
 * Only the go-shop option also passes a secret constant as a third constructor argument.
 */
package com.welbelia.basic.model;

import android.support.annotation.NonNull;

import com.welbelia.utils.serverrequest.ServerOption;

/**
 * Hk服务器相关配置
 */
public class HkServerUtils {

    /*极速购*/
    public static final String WEBSERVICE_URL_GO_SHOP_TEST = "http://goshop-test.example/MerchantService.svc?wsdl";

    public static final String WEBSERVICE_URL_GO_SHOP_RELEASE = "http://goshop.example/MerchantService.svc";

    public static final String REMOTE_INTERFACE_GO_SHOP = "IMerchantService";
    public static final String WEBSERVICE_URL_GO_SHOP_MASTER_SECRET = "YOUR_GO_SHOP_MASTER_SECRET";

    @NonNull
    public static ServerOption getGoShopServerOption(boolean isRelease) {
        String lServerUrl;
        // true selects the release URL and false the test URL; the interface name and secret are
        // the same either way.
        if (isRelease) {
            lServerUrl = WEBSERVICE_URL_GO_SHOP_RELEASE;
        } else {
            lServerUrl = WEBSERVICE_URL_GO_SHOP_TEST;
        }
        String lInterfaceNme = REMOTE_INTERFACE_GO_SHOP;
        return new ServerOption(lServerUrl,lInterfaceNme,WEBSERVICE_URL_GO_SHOP_MASTER_SECRET);
    }

    /*商户*/
    public static final String WEBSERVICE_URL_HkMerchant_TEST = "http://merchant-test.example/ShopOrderSystemService";
    public static final String WEBSERVICE_URL_HkMerchant_RELEASE = "http://merchant.example/ShopOrderSystemService";

    public static final String MERCHANT_REMOTE_INTERFACE = "IShopOrderSystem_RemoteInterface";

    @NonNull
    public static ServerOption getHkMerchantServerOption(boolean isRelease) {
        String lServerUrl;
        // The same release/test choice as the go-shop option, using the merchant URLs.
        if (isRelease) {
            lServerUrl = WEBSERVICE_URL_HkMerchant_RELEASE;
        } else {
            lServerUrl = WEBSERVICE_URL_HkMerchant_TEST;
        }
        String lInterfaceNme = MERCHANT_REMOTE_INTERFACE;
        // The two-argument constructor is used here, so no secret is passed for the merchant
        // service.
        return new ServerOption(lServerUrl,lInterfaceNme);
    }



}
