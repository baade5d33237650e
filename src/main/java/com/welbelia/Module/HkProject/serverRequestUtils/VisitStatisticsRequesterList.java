/*
 * Builds "DoVisit" requests that report user activity (app opens, page views, merchant actions,
 * banner taps) to the server. The constructor is private, so every request comes from a static
 * factory that fixes the type code. The factory also decides what pointId means: a notice id, shop
 * id or banner id, or 0 for app-level events. getHttpRequestArgs always adds the Android client
 * code 2. The type tag is the class name.
 */
package com.welbelia.Module.HkProject.serverRequestUtils;

import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;

// CHECKSTYLE:OFF
public class VisitStatisticsRequesterList {

    /**
     * Each instance is fixed once built: all fields are set only in the private constructor.
     */
    public static class DoVisit implements HttpRequestable{
        private String mAppCode;
        private String mIdentification;
        private int mType;
        private long mPointId;
        /**
         * Passed through unchanged by every factory that takes it, and always 0 for app-level
         * events.
         */
        private long mIntegral;

        /**
         * Numeric codes sent as the Type argument. The server interprets them, so existing values
         * must not be renumbered.
         */
        public static final int TYPE_OPEN_APP = 1;
        public static final int TYPE_ANNOUNCE_DETAIL_PAGE = 2;
        public static final int TYPE_OPEN_FAC_BOOK_FUN = 3;
        public static final int TYPE_OPEN_MERCHANT_DETAIL_PAGE = 4;
        public static final int TYPE_OPENMERCHANT_ORDER_PAGE = 5;
        public static final int TYPE_DIAL_MERCHANT_PHONE = 6;
        public static final int TYPE_OPE_MERCHANT_WEBVIEW_PAGE = 7;

        public static final int TYPE_SHARE_MERCHANT = 8;
        public static final int TYPE_COLLECT_MERCHANT = 9;
        public static final int TYPE_OPEN_MERCHANT_MAP = 10;
        public static final int TYPE_OPEN_ADS_BANNER = 13;

        public static DoVisit newOpenAppInstance(String appCode, String identification){
            // App-level events refer to no object, so pointId and integral are both 0.
            return new DoVisit(appCode, identification, TYPE_OPEN_APP, 0, 0);
        }
        public static DoVisit newOpenAnnounceDetailPageInstance(String appCode, String identification, long noticeId, long integral){
            // For announcements, pointId carries the notice id.
            return new DoVisit(appCode, identification, TYPE_ANNOUNCE_DETAIL_PAGE, noticeId, integral);
        }
        public static DoVisit newOpenFacBookFunInstance(String appCode, String identification){
            return new DoVisit(appCode, identification, TYPE_OPEN_FAC_BOOK_FUN, 0, 0);
        }


        /**
         * Unlike the other factories, this one takes the type code from the caller. Any of the
         * constants above can therefore be paired with a shop id.
         */
        public static DoVisit newMerchantDetailPageInstance(String appCode, String identification, int type, long shopId, long integral){
            return new DoVisit(appCode, identification, type, shopId, integral);
        }

        public static DoVisit newOpenMerchantDetailPageInstance(String appCode, String identification, long shopId, long integral){
            return new DoVisit(appCode, identification, TYPE_OPEN_MERCHANT_DETAIL_PAGE, shopId, integral);
        }
        public static DoVisit newOpenMerchantOrderPageInstance(String appCode, String identification, long shopId, long integral){
            return new DoVisit(appCode, identification, TYPE_OPENMERCHANT_ORDER_PAGE, shopId, integral);
        }
        public static DoVisit newDialMerchantPhoneInstance(String appCode, String identification, long shopId, long integral){
            return new DoVisit(appCode, identification, TYPE_DIAL_MERCHANT_PHONE, shopId, integral);
        }
        public static DoVisit newOpeMerchantWebviewPageInstance(String appCode, String identification, long shopId, long integral){
            return new DoVisit(appCode, identification, TYPE_OPE_MERCHANT_WEBVIEW_PAGE, shopId, integral);
        }
        public static DoVisit newShareMerchantInstance(String appCode, String identification, long shopId, long integral){
            return new DoVisit(appCode, identification, TYPE_SHARE_MERCHANT, shopId, integral);
        }
        public static DoVisit newCollectMerchantInstance(String appCode, String identification, long shopId, long integral){
            return new DoVisit(appCode, identification, TYPE_COLLECT_MERCHANT, shopId, integral);
        }
        public static DoVisit newOpenMerchantMapInstance(String appCode, String identification, long shopId, long integral){
            return new DoVisit(appCode, identification, TYPE_OPEN_MERCHANT_MAP, shopId, integral);
        }

        public static DoVisit newOpenAdsDetailPageInstance(String appCode, String identification, long bannerId, long integral){
            // For banners, pointId carries the banner id under code 13.
            return new DoVisit(appCode, identification, TYPE_OPEN_ADS_BANNER, bannerId, integral);
        }

        private DoVisit(String appCode, String identification, int type, long pointId, long integral) {
            this.mAppCode = appCode;
            this.mIdentification = identification;
            this.mType = type;
            this.mPointId = pointId;
            this.mIntegral = integral;
        }

        @Override
        public String getMethodName() {
            return "DoVisit";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Integral goes out as a long, and ClientType is fixed at 2 whatever the factory.
            return new RequestArg[]{
                    new RequestArg("AppCode",mAppCode)
                    ,new RequestArg("DeviceIdentification",mIdentification)
                    ,new RequestArg("Type",mType)
                    , new RequestArg("PointId",mPointId)
                    , new RequestArg("Integral",mIntegral)
                    ,new RequestArg("ClientType",2)//2 for Android
            };
        }

        @Override
        public String getTypeTag() {
            // Every DoVisit request shares the tag "DoVisit", whatever its type code.
            return DoVisit.class.getSimpleName();
        }
    }
}
