/*
 * Builds the ServerOption (service address plus remote interface name) for the two back ends. A
 * boolean release flag chooses between release and test addresses. HkMerchantBackground targets
 * the shop-order service. GoShopBackground targets the merchant service and also passes a key
 * string. GoShopBackground offers an HTTPS factory as well, but only its release address differs.
 */
package com.welbelia.Module.HkProject.serverRequestUtils;

import android.support.annotation.NonNull;

import com.welbelia.utils.serverrequest.ServerOption;

public class ServerOptionConstants {

    public static class HkMerchantBackground{
        public static final String WEBSERVICE_URL_DEBUG = "http://shoporder.test.example/ShopOrderSystemService";
        public static final String WEBSERVICE_URL_RELEASE = "http://shoporder.release.example/ShopOrderSystemService";
        public static final String REMOTE_INTERFACE = "IShopOrderSystem_RemoteInterface";

        public static ServerOption newServerOptionInstance(boolean isRelease){
            // true selects the release service; false selects the test service.
            String serverUrl = isRelease ? WEBSERVICE_URL_RELEASE:WEBSERVICE_URL_DEBUG;
            return new ServerOption(serverUrl,REMOTE_INTERFACE);
        }
    }

    public static class GoShopBackground{
        public static final String WEBSERVICE_URL_GO_SHOP_DEBUG = "http://mobile.test.example/MerchantService.svc";
        public static final String WEBSERVICE_URL_GO_SHOP_HTTPS = "https://mobilessl.release.example/MerchantService.svc";
        public static final String WEBSERVICE_URL_GO_SHOP = "http://mobile.release.example/MerchantService.svc";
        public static final String REMOTE_INTERFACE_GO_SHOP = "IMerchantService";

        @NonNull
        public static ServerOption newServerOptionInstance(boolean isRelease){
            String serverUrl = isRelease ? WEBSERVICE_URL_GO_SHOP :WEBSERVICE_URL_GO_SHOP_DEBUG;
            // Unlike HkMerchantBackground, the go-shop options carry a third constructor argument.
            return new ServerOption(serverUrl, REMOTE_INTERFACE_GO_SHOP,"SERVER_KEY_PLACEHOLDER");
        }

        @NonNull
        public static ServerOption newServerOptionHttpsInstance(boolean isRelease){
            // In debug mode this returns the same plain-HTTP test address as
            // newServerOptionInstance. Only the release address switches to HTTPS.
            String serverUrl = isRelease ? WEBSERVICE_URL_GO_SHOP_HTTPS :WEBSERVICE_URL_GO_SHOP_DEBUG;
            return new ServerOption(serverUrl, REMOTE_INTERFACE_GO_SHOP, "SERVER_KEY_PLACEHOLDER");
        }
    }
}
