/*
 * Describes the merchant (shop) server calls and builds the shop's web ordering link. Each nested
 * class captures its parameters and turns them into named RequestArg values under a fixed server
 * method name. Two variants exist for listing shops by class: one tracks its page through
 * MutiPageRequester and the other keeps its own page field. Both send the same six arguments to
 * the same server method. getOrderWebLink picks a release or test template in Chinese or English
 * and fills in the positional placeholders.
 */
package com.welbelia.Module.HkProject.serverRequestUtils;

import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;

import java.util.Locale;

public class HkMerchantRequesterList {
    public static class GetShopClassList implements HttpRequestable{
        private static final String REQUEST_TAG = GetShopClassList.class.getSimpleName();
        private String mEstate;
        private String mType;
        public GetShopClassList(String estate,String type){
            mEstate = estate;
            mType = type;
        }
        @Override
        public String getMethodName() {
            return "GetShopClassList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Both estate and type are sent as strings, with no checking of their values.
            return new RequestArg[]{
                    new RequestArg("Estate",mEstate)
                    , new RequestArg("Type",mType)
            };
        }

        @Override
        public String getTypeTag() {
            return REQUEST_TAG;
        }
    }

    public static class GetShopDetailsV2 implements HttpRequestable{
        private String mEstate;
        private long mShopId;

        public GetShopDetailsV2(String estate,long shopId) {
            mEstate = estate;
            mShopId = shopId;
        }

        @Override
        public String getMethodName() {
            return "GetShopDetailsV2";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Here shopId comes before Estate, the reverse of the order in the constructor.
            return new RequestArg[]{
                    new RequestArg("shopId",mShopId)
                    , new RequestArg("Estate",mEstate)
            };
        }

        @Override
        public String getTypeTag() {
            return GetShopDetailsV2.class.getSimpleName();
        }
    }

    /**
     * Paged version of GetShopsListByClass. The page number is handed to MutiPageRequester and
     * read back from its inherited page field when the arguments are built.
     */
    public static class GetShopsListByClass2 extends MutiPageRequester{
        private static final String REQUEST_TAG = GetShopsListByClass2.class.getSimpleName();
        private long mShopId;
        private long mClassId;
        private String mEstate;
        private String mClassEngName;
        /**
         * Selects which filter the server uses: 0 means mEstate plus mClassEngName, and 1 means
         * mClassId. The unused fields are still sent, as zero or null.
         */
        private int mType;//0:classEngName,1：classID

        public static GetShopsListByClass2 newInstanceOfClassType(long classId){
            // Starts at page 1 with shopId 0, filters by class id (type 1), and leaves estate and
            // class name null.
            return new GetShopsListByClass2(0, 1, classId, null, null, 1);
        }

        public static GetShopsListByClass2 newInstanceOfClassName(String estate, String classEngName){
            // Starts at page 1 with shopId 0 and classId 0, and filters by estate plus English
            // class name (type 0).
            return new GetShopsListByClass2(0, 1, 0, estate, classEngName, 0);
        }
        /**
         *
         * @param shopId the begin shop id, the same with zero if the page is 1. set delay/pageSize to appoint how many shop items which will be received should more than the pageSize.
         * @param page
         * @param classId class id, work with type:1
         * @param estate estate code, work with type:0
         * @param classEngName class English name, work with type:0
         * @param type 0 for classEngName, 1 for classId.
         */
        public GetShopsListByClass2(long shopId, int page, long classId, String estate, String classEngName, int type){
            // The second constructor argument to MutiPageRequester is null here.
            super(page,null);
            this.mEstate = estate;
            this.mClassId = classId;
            this.mClassEngName = classEngName;
            this.mShopId = shopId;
            this.mType = type;
        }

        @Override
        public String getMethodName() {
            // This sends the same server method name as GetShopsListByClass; the two classes
            // differ only in their type tag and page handling.
            return "GetShopsListByClass";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Every argument is always sent, whatever the type. For example,
            // newInstanceOfClassType(7) sends shopId 0, page 1, classId 7, Estate null,
            // ClassEngName null and Type 1.
            return new RequestArg[]{
                    new RequestArg("shopId",mShopId)
                    ,new RequestArg("page",page)
                    ,new RequestArg("classId",mClassId)
                    , new RequestArg("Estate",mEstate)
                    , new RequestArg("ClassEngName",mClassEngName)
                    , new RequestArg("Type",mType)
            };
        }

        @Override
        public String getTypeTag() {
            return REQUEST_TAG;
        }
    }

    public static class GetShopsListByClass implements HttpRequestable {
        private static final String REQUEST_TAG = GetShopsListByClass.class.getSimpleName();
        private long mShopId;
        private int mPage;
        private long mClassId;
        private String mEstate;
        private String mClassEngName;
        private int mType;//0:classEngName,1：classID

        public static GetShopsListByClass newInstanceOfClassType(long classId){
            return new GetShopsListByClass(0, 1, classId, null, null, 1);
        }

        public static GetShopsListByClass newInstanceOfClassName(String estate, String classEngName){
            return new GetShopsListByClass(0, 1, 0, estate, classEngName, 0);
        }
        /**
         *
         * @param shopId the begin shop id, the same with zero if the page is 1. set delay/pageSize to appoint how many shop items which will be received should more than the pageSize.
         * @param page
         * @param classId class id, work with type:1
         * @param estate estate code, work with type:0
         * @param classEngName class English name, work with type:0
         * @param type 0 for classEngName, 1 for classId.
         */
        public GetShopsListByClass(long shopId, int page, long classId, String estate, String classEngName, int type) {
            this.mShopId = shopId;
            // Unlike the paged variant, the page is stored locally, so it stays the same for the
            // life of this object.
            this.mPage = page;
            this.mClassId = classId;
            this.mEstate = estate;
            this.mClassEngName = classEngName;
            this.mType = type;
        }

        @Override
        public String getMethodName() {
            return "GetShopsListByClass";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("shopId",mShopId)
                    ,new RequestArg("page",mPage)
                    ,new RequestArg("classId",mClassId)
                    , new RequestArg("Estate",mEstate)
                    , new RequestArg("ClassEngName",mClassEngName)
                    , new RequestArg("Type",mType)
            };
        }

        @Override
        public String getTypeTag() {
            return REQUEST_TAG;
        }
    }


    /**
     * Six positional placeholders in this order: estate or app code, user id, customer, shop id,
     * IP and client type. getOrderWebLink passes its values in exactly this order.
     */
    private static final String ORDER_WEBLINK_RELEASE_CHI = "http://order.release.example/Chi/?Estate=%1$s&UserId=%2$s&Customer=%3$s&ShopId=%4$s&Ip=%5$s&ClientType=%6$s";
    private static final String ORDER_WEBLINK_RELEASE_ENG = "http://order.release.example/Eng/?Estate=%1$s&UserId=%2$s&Customer=%3$s&ShopId=%4$s&Ip=%5$s&ClientType=%6$s";
    private static final String ORDER_WEBLINK_TEST_CHI = "http://order.test.example/Chi/?Estate=%1$s&UserId=%2$s&Customer=%3$s&ShopId=%4$s&Ip=%5$s&ClientType=%6$s";
    private static final String ORDER_WEBLINK_TEST_ENG = "http://order.test.example/Eng/?Estate=%1$s&UserId=%2$s&Customer=%3$s&ShopId=%4$s&Ip=%5$s&ClientType=%6$s";

    public static String getOrderWebLink(String appCode, String userId, String customer, long shopId, boolean ifRelease, Locale currentLanguageMode){
        // The device IP is looked up again on every call, so the link reflects the current
        // network.
        String ip = SysRes.getIPAddress(true);
        // Same Android client code of 2 that DoVisit sends as ClientType.
        int clientType = 2;//android
        String lUrl = "";
        if(ifRelease){
            // The Chinese template fills both of the first two locale slots, so only the last slot
            // produces the English page.
            lUrl = SysRes.getObjByLocale(currentLanguageMode,ORDER_WEBLINK_RELEASE_CHI,ORDER_WEBLINK_RELEASE_CHI,ORDER_WEBLINK_RELEASE_ENG);
        }else{
            lUrl = SysRes.getObjByLocale(currentLanguageMode,ORDER_WEBLINK_TEST_CHI,ORDER_WEBLINK_TEST_CHI,ORDER_WEBLINK_TEST_ENG);
        }

        // Positional formatting turns shopId into plain decimal text, so shopId 15 becomes
        // "ShopId=15". The other values are inserted as given.
        lUrl = String.format(lUrl,appCode,userId,customer,shopId,ip,clientType);

        return lUrl;
    }
}
