/*
 * Builds request descriptors for two flash-sale server calls, GetGoShopRule and GetLimitBuyAdList.
 * Each implements HttpRequestable by supplying a method name, an ordered array of named RequestArg
 * values and a type tag. Their getInstance factories read the merchant id, estate id and language
 * id from ECommerce.getConfiguration() when called. The rule-type, ad-position and client-type
 * constants are the values these requests send as arguments.
 */
package com.welbelia.ecommerce.function.e_commerce.panic_buy.model;

import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.mainland.publibs.personalcenter.PersonalCenterException;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;

import org.joda.time.DateTime;

public class FlashSaleInterfaces {

    /**
     * Values for the RuleType argument of GetGoShopRule.getInstance; they are strings because
     * RuleType is sent as a String.
     */
    public static final String RULE_TYPE_FLASH_SALE_HTML_RULE = "1";
    public static final String RULE_TYPE_FLASH_SALE_NOTICE = "2";

    /**
     * Ad slot codes sent as AdPosition; the presenters in this package pass START_UP, TOP, BOTTOM
     * and PREVIEW to FlashSaleDataManager.
     */
    public static final int AD_POSITION_START_UP = 1;
    public static final int AD_POSITION_TOP = 2;
    public static final int AD_POSITION_BOTTOM = 3;
    public static final int AD_POSITION_QR_CODE_TOP = 4;
    public static final int AD_POSITION_QR_CODE_BOTTOM = 5;
    public static final int AD_POSITION_PREVIEW = 6;
    public static final int AD_POSITION_GO_SHOP_HOME_TOP_BANNER = 7;

    /**
     * Sent as ClientType by GetLimitBuyAdList.getInstance, which always uses this value.
     */
    public static final int CLIENT_TYPE_ANDROID = 2;


    /**
     * Request for the shop rule content of one rule type, such as RULE_TYPE_FLASH_SALE_NOTICE.
     */
    public static class GetGoShopRule implements HttpRequestable {

        /**
         * Field names match the argument names sent in getHttpRequestArgs.
         */
        private String AppMerchantId;
        private String AppEstateId;
        private String RuleType;
        private int Language;

        /**
         * Configuration is read on each call, so a changed language id affects only instances
         * built afterwards.
         */
        public static GetGoShopRule getInstance(String ruleType) {
            String appMerchantId = ECommerce.getConfiguration().getAppMerchantId();
            String appEstateId = ECommerce.getConfiguration().getAppEstateId();
            int language = ECommerce.getConfiguration().getLanguageId();
            return new GetGoShopRule(appMerchantId, appEstateId, ruleType, language);
        }

        /**
         * Private, so instances come only from getInstance with configuration-filled ids.
         */
        private GetGoShopRule(String appMerchantId, String appEstateId, String ruleType, int language) {
            AppMerchantId = appMerchantId;
            AppEstateId = appEstateId;
            RuleType = ruleType;
            Language = language;
        }

        @Override
        public String getMethodName() {
            return "GetGoShopRule";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Names and order of the sent arguments; Language goes as an int, the others as
            // strings.
            return new RequestArg[] {
                    new RequestArg("AppMerchantId", AppMerchantId),
                    new RequestArg("AppEstateId", AppEstateId),
                    new RequestArg("RuleType", RuleType),
                    new RequestArg("Language", Language)
            };
        }

        @Override
        public String getTypeTag() {
            // The tag is the simple class name, "GetGoShopRule".
            return GetGoShopRule.class.getSimpleName();
        }
    }


    /**
     * Paged request for ad entries at one ad position.
     */
    public static class GetLimitBuyAdList implements HttpRequestable {

        private String UserToken;
        private String AppMerchantId;
        private String AppEstateId;
        private int AdPosition;
        private int ClientType;
        private int Language;
        private int Page;
        private int PageSize;
        private String CurrentServerTime;


        /**
         * Takes every argument explicitly; getInstance fills the defaults used by the app.
         */
        public GetLimitBuyAdList(String userToken, String appMerchantId, String appEstateId, int adPosition, int clientType, int language, int page, int pageSize, String currentServerTime) {
            UserToken = userToken;
            AppMerchantId = appMerchantId;
            AppEstateId = appEstateId;
            AdPosition = adPosition;
            ClientType = clientType;
            Language = language;
            Page = page;
            PageSize = pageSize;
            CurrentServerTime = currentServerTime;
        }

        @Override
        public String getMethodName() {
            return "GetLimitBuyAdList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("AppMerchantId", AppMerchantId),
                    new RequestArg("AppEstateId", AppEstateId),
                    new RequestArg("AdPosition", AdPosition),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language),
                    new RequestArg("Page", Page),
                    new RequestArg("PageSize", PageSize),
                    new RequestArg("CurrentServerTime", CurrentServerTime)
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        /**
         * A user who is not logged in raises UserNotLoginException, which is caught, so the
         * request is still built with a null UserToken instead of failing.
         */
        public static HttpRequestable getInstance(int adPosition) {
            String userToken = null;
            User lUser = null;
            try {
                lUser = ECommerce.getInstance().getPersonalCenterModule().getUser();
            } catch (PersonalCenterException.UserNotLoginException e) {
                e.printStackTrace();
            }
            if (lUser != null) {
                userToken = lUser.getUserToken();
            }
            final String appMerchantId = ECommerce.getConfiguration().getAppMerchantId();
            final String appEstateId = ECommerce.getConfiguration().getAppEstateId();
            int clientType = CLIENT_TYPE_ANDROID;
            int language = ECommerce.getConfiguration().getLanguageId();
            // Always asks for the first page of at most 10 entries.
            int page = 1;
            int pageSize = 10;
            // Taken from the device clock when the request is built, as Joda's default ISO-8601
            // text including the offset.
            String currentServerTime = DateTime.now().toString();

            return new FlashSaleInterfaces.GetLimitBuyAdList(userToken,
                    appMerchantId,
                    appEstateId,
                    adPosition,
                    clientType,
                    language,
                    page,
                    pageSize,
                    currentServerTime);
        }

    }

}
