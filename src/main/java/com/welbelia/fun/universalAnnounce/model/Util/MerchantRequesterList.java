/*
 * Holds request descriptors for the server: each one supplies a method name, a fixed, ordered
 * array of named arguments read from its fields, and a tag naming its type. Two shop-list requests
 * build the same "GetShopsListByClass" call; the second extends MutiPageRequester, so its page
 * number is the inherited page field rather than its own. The shop-detail and class-list requests
 * carry only an estate plus an id or a type. None of them has setters, so a descriptor sends
 * whatever its constructor was given.
 */
package com.welbelia.fun.universalAnnounce.model.Util;

import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;

public class MerchantRequesterList {

    /**
     * Single-page shop list request; its page is fixed at construction and never changes.
     */
    public static class GetShopsListByClass implements HttpRequestable {
        private static final String REQUEST_TAG = GetShopsListByClass.class.getSimpleName();

        private int mPage;
        private long mShopId;
        private long mClassId;

        private String mClassEngName;
        private String mEstate;
        private int mType;

        /**
         * Selects by class id: shopId 0, page 1, Type 1, with no estate and no class name. For
         * example, newInstanceOfClassType(7) sends shopId=0, page=1, classId=7, Estate=null,
         * ClassEngName=null, Type=1.
         */
        public static GetShopsListByClass newInstanceOfClassType(long classId) {
            return new GetShopsListByClass(0, 1, classId, null, null, 1);
        }

        /**
         * Selects by estate and English class name instead, with classId 0 and Type 0; the
         * parameter order is estate first, then class name.
         */
        public static GetShopsListByClass newInstanceOfClassName(String Estate, String classEngName) {
            return new GetShopsListByClass(0, 1, 0, Estate, classEngName, 0);
        }

        public GetShopsListByClass(long shopId, int page, long classId, String Estate, String classEngName, int type) {
            mShopId = shopId;
            mPage = page;
            mClassId = classId;
            mEstate = Estate;
            mClassEngName = classEngName;
            mType = type;
        }


        public String getMethodName() {
            return "GetShopsListByClass";
        }

        /**
         * Argument names and order must match what the server method expects; a null estate or
         * class name is passed through as given.
         */
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("shopId", mShopId),
                    new RequestArg("page", mPage),
                    new RequestArg("classId", mClassId),
                    new RequestArg("Estate", mEstate),
                    new RequestArg("ClassEngName", mClassEngName),
                    new RequestArg("Type", mType)
            };
        }

        /**
         * The tag is the simple class name, so it differs from the multi-page variant's tag even
         * though both call the same server method.
         */
        public String getTypeTag() {
            return REQUEST_TAG;
        }
    }

    /**
     * 获取商家列表（多页专用）
     */
    public static class GetShopsListByClass2 extends MutiPageRequester {
        /**
         * Multi-page version of the shop list request; its defaults and arguments match
         * GetShopsListByClass, and only the handling of the page differs.
         */
        private static final String REQUEST_TAG = GetShopsListByClass2.class.getSimpleName();

         private long mClassId;

        private String mClassEngName;
        private String mEstate;
        private int mType;
          private long mShopId;

        /**
         * Uses the same defaults as the single-page factory: shopId 0, page 1, Type 1.
         */
        public static GetShopsListByClass2 newInstanceOfClassType(long classId) {
            return new GetShopsListByClass2(0, 1, classId, null, null, 1);
        }

        public static GetShopsListByClass2 newInstanceOfClassName(String Estate, String classEngName) {
            return new GetShopsListByClass2(0, 1, 0, Estate, classEngName, 0);
        }

        public GetShopsListByClass2(long shopId, int page, long classId, String Estate, String classEngName, int type) {
            // The page goes to MutiPageRequester with a null second argument, and it is not copied
            // into a field here; getHttpRequestArgs reads the inherited page field.
            super(page, null);
            mEstate = Estate;
            mClassId = classId;
            mClassEngName = classEngName;
            mShopId = shopId;
            mType = type;
        }


        public String getMethodName() {
            return "GetShopsListByClass";
        }

        /**
         * Because page is read when this method is called, any page change made through
         * MutiPageRequester between requests is what gets sent.
         */
        public RequestArg[] getHttpRequestArgs() {
             return new RequestArg[]{
                     new RequestArg("shopId", mShopId),
                     new RequestArg("page", page),
                     new RequestArg("classId", mClassId),
                     new RequestArg("Estate", mEstate),
                     new RequestArg("ClassEngName", mClassEngName),
                     new RequestArg("Type", mType)
            };
        }

        public String getTypeTag() {
            return REQUEST_TAG;
        }
    }
    /**
     * Shop detail request sending only shopId and Estate; it builds its tag on each call instead
     * of holding it in a constant.
     */
    public static class GetShopDetailsV2 implements HttpRequestable {

        private String mEstate;
        private long mShopId;

        public GetShopDetailsV2(String Estate,long ShopId){
            mEstate=Estate;
            mShopId=ShopId;
        }

        @Override
        public String getMethodName() {
            return "GetShopDetailsV2";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("shopId", mShopId),
                    new RequestArg("Estate", mEstate)
            };
        }

        @Override
        public String getTypeTag() {
            return GetShopDetailsV2.class.getSimpleName();
        }

    }

    /**
     * Requests notice classes: the server method name is "GetNoticeClasses", not the class name,
     * and Type is a String here, where the shop list requests use an int.
     */
    public static class GetShopClassList implements HttpRequestable {
        private static final String REQUEST_TAG = GetShopClassList.class.getSimpleName();

        private String mEstate;
        private String mType;

        public GetShopClassList(String Estate, String type) {
            mEstate = Estate;
            mType = type;
        }


        public String getMethodName() {
            return "GetNoticeClasses";
        }

        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("Estate", mEstate),
                    new RequestArg("Type", mType)
            };
        }

        public String getTypeTag() {
            return REQUEST_TAG;
        }
    }
}
