/*
 * Holds the request descriptors for the merchant module's server calls. Each nested class
 * implements HttpRequestable, directly or through MutiPageRequester, so a sender such as
 * ServerRequest can read from it the server method name, the named arguments and a type tag.
 * Constructor and factory values are stored in fields and read back each time getHttpRequestArgs
 * builds a fresh array. Two of the classes address the same server method: one pages through
 * MutiPageRequester, and the other keeps a plain page field.
 */
package com.welbelia.MerchantModule.Util;

import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;

public class MerchantRequesterList {

    /** 商圈类别接口     */
    public static class GetShopClassList implements HttpRequestable{
        /**
         * Evaluates to "GetShopClassList", the simple name of this class.
         */
        private static final String REQUEST_TAG = GetShopClassList.class.getSimpleName();

        private String mEstate;
        private String mType;

        /**
         * @param _type  ShopClassEngName--点击事件跳转，ShopClass--顶部滚动标签跳转, BusinessEngName
         * @param estate 商圈  */
        public GetShopClassList(String estate, String _type) {
            mEstate = estate;
            mType = _type;
        }

        @Override
        public String getMethodName() {
            return "GetShopClassList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Both values are passed to RequestArg as given, including null.
            return new RequestArg[]{
                    new RequestArg("Estate", mEstate),
                    new RequestArg("Type", mType)
            };
        }

        @Override
        public String getTypeTag() {
            return REQUEST_TAG;
        }
    }


    /**
     * 分页接口
     * <p>
     * 0--按行业英文--直接显示当前商圈下所有店铺
     * 1--按行业英文--直接显示当前商圈下所有购物，美食，便民分类信息--显示跳转到商铺列表，右上角列表图标--跳转到店铺列表
     * 2--按行业id--当前商圈下指定行业店铺
     * 3--ReShow--返回3个随机店铺</p>
     **/
    public static class GetShopsListByClass2 extends MutiPageRequester {

        /**
         * Evaluates to "GetShopsListByClass2", which keeps this tag apart from the non-paging
         * class even though both call the same server method.
         */
        private static final String REQUEST_TAG = GetShopsListByClass2.class.getSimpleName();
        private String mEstate;
        private long mClassId;
        private String mClassEngName;
        /**
         * The factories pass 0 here when no single shop is wanted.
         */
        private long mShopId; // 空表示获取所有店铺
        private int mType;

        /**
         * Traced: newInstanceOfClassType(7) sends shopId 0, page 1, classId 7, Estate null,
         * ClassEngName null and Type 1.
         */
        public static GetShopsListByClass2 newInstanceOfClassType(long classId) {
            return new GetShopsListByClass2(0, 1, classId, null, null, 1);
        }

        /**
         * Traced: newInstanceOfClassName("E", "Food") sends shopId 0, page 1, classId 0, Estate
         * "E", ClassEngName "Food" and Type 0.
         */
        public static GetShopsListByClass2 newInstanceOfClassName(String estate, String classEngName) {
            return new GetShopsListByClass2(0, 1, 0, estate, classEngName, 0);
        }

        /**
         * @param shopId       为空分两种
         *                     1 在ClassEngName不为空时，显示该商圈下该分类下所有店铺
         *                     2 在classId不为空时，显示该商圈下该分类下所有店铺
         *                     3 在ClassEngName与Id都为空时，显示该商圈下所有店铺
         * @param classId      为空分两种
         *                     1 在ClassEngName不为空时，显示该商圈下该分类下所有店铺
         *                     2 在shopId不为空时，显示该店铺
         *                     3 在ClassEngName与shopId都为空时，显示该商圈下所有店铺
         * @param type **/
        public GetShopsListByClass2(long shopId, int page,
                                   long classId, String estate,
                                   String classEngName,
                                   int type) {
            // The page goes up to MutiPageRequester. The page value sent below is the field this
            // class inherits from there, not one declared here.
            super(page, null);
            mEstate = estate;
            mClassId = classId;
            mClassEngName = classEngName;
            mShopId = shopId;
            mType  = type;
        }

        @Override
        public String getMethodName() {
            // Same server method as GetShopsListByClass; only the tag and the paging base differ.
            return "GetShopsListByClass";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Argument names and order match GetShopsListByClass exactly.
            return new RequestArg[]{
                    new RequestArg("shopId", mShopId),
                    new RequestArg("page", page),
                    new RequestArg("classId", mClassId),
                    new RequestArg("Estate", mEstate),
                    new RequestArg("ClassEngName", mClassEngName),
                    new RequestArg("Type", mType)
            };
        }

        @Override
        public String getTypeTag() {
            return REQUEST_TAG;
        }

    }

    /** 无分页接口 */

    public static class GetShopsListByClass implements HttpRequestable {

        /**
         * Evaluates to "GetShopsListByClass", which for this class is the same text as the method
         * name.
         */
        private static final String REQUEST_TAG = GetShopsListByClass.class.getSimpleName();
        private String mEstate;
        private long mShopId; // 空表示获取所有店铺
        /**
         * Kept as a plain field, since this class does not extend MutiPageRequester.
         */
        private int mPage;
        private long mClassId;
        private String mClassEngName;
        private int mType;

        /**
         * Same values as the paging factory: the given classId, page 1 and Type 1, with shopId 0
         * and null strings.
         */
        public static GetShopsListByClass newInstanceOfClassType(long classId) {
            return new GetShopsListByClass(0, 1, classId, null, null, 1);
        }

        /**
         * Type 0 with the given estate and class name, shopId and classId 0, and page 1.
         */
        public static GetShopsListByClass newInstanceOfClassName(String estate, String classEngName) {
            return new GetShopsListByClass(0, 1, 0, estate, classEngName, 0);
        }

        /** @param shopId为空分两种
         *               1 在ClassEngName不为空时，显示该商圈下该分类下所有店铺
         *               2 在classId不为空时，显示该商圈下该分类下所有店铺
         *               3 在ClassEngName与Id都为空时，显示该商圈下所有店铺
         * @param classId为空分两种 1 在ClassEngName不为空时，显示该商圈下该分类下所有店铺
         *                  2 在shopId不为空时，显示该店铺
         *                  3 在ClassEngName与shopId都为空时，显示该商圈下所有店铺
         * @param type */
        public GetShopsListByClass(long shopId, int page,
                                   long classId, String estate,
                                   String classEngName,
                                   int type) {
            mShopId = shopId;
            mPage = page;
            mClassId = classId;
            mEstate = estate;
            mClassEngName = classEngName;
            mType  = type;
        }

        @Override
        public String getMethodName() {
            return "GetShopsListByClass";
        }

        @Override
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

        @Override
        public String getTypeTag() {
            return REQUEST_TAG;
        }

    }

    /**
     * 店铺详情接口
     * no paging list  */
    public static class GetShopDetailsV2 implements HttpRequestable {


        private String mEstate;
        private long mShopId;

        public GetShopDetailsV2(String estate, long shopId){
            mEstate = estate;
            mShopId = shopId;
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
            // Computes the simple name, "GetShopDetailsV2", on each call instead of keeping it in
            // a constant as the classes above do.
            return GetShopDetailsV2.class.getSimpleName();
        }

    }

    /** 广告列表接口 */
    public static class GetAdsListReturnData implements HttpRequestable {

        /**
         * Each field name matches the argument key it is sent under in getHttpRequestArgs.
         */
        private String EstateCode;
        private String DeviceIdentification;
        private String AppCode;
        private String ShopClassEngName;

        /**
         * 设备是什么类型    0未知1安卓2苹果
         * ClientType */
        private long ClientType;

        /**
         *language 0繁体1简体2英文
         * */
        private long Language;


        public GetAdsListReturnData(String estateCode,
                                    String deviceIdentification,
                                    String appCode, String shopClassEngName,
                                    long clientType, long language) {
            EstateCode = estateCode;
            DeviceIdentification = deviceIdentification;
            AppCode = appCode;
            ShopClassEngName = shopClassEngName;
            ClientType = clientType;
            Language = language;
        }

        /**
         * @param appCode 商圈代码
         * @param language 0繁体1简体2英文  */
        public static HttpRequestable getInstance(String estateCode,
                                                  String deviceIdentification,
                                                  String appCode, String shopClassEngName,
                                                  long clientType, long language) {
            // Only forwards to the constructor, returning the instance typed as the
            // HttpRequestable interface.
            return new GetAdsListReturnData(estateCode,
                    deviceIdentification,
                    appCode,shopClassEngName, clientType, language);
        }

        @Override
        public String getMethodName() {
            return "GetAdsListReturnData";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // All six fields are sent, including null strings, and ClientType and Language are
            // passed as long values.
            return new RequestArg[]{
                    new RequestArg("EstateCode", EstateCode),
                    new RequestArg("DeviceIdentification", DeviceIdentification),
                    new RequestArg("AppCode", AppCode),
                    new RequestArg("ShopClassEngName", ShopClassEngName),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language)
            };
        }

        @Override
        public String getTypeTag() {
            return GetAdsListReturnData.class.getSimpleName();
        }
    }

    /** 商圈访问量  */
    public static class DoVisitReturnData implements HttpRequestable {

        private String AppCode;
        private String DeviceIdentification;
        /** 类型 0表示扫描名片渠道；1表示行业名称为商圈、公司等；2表示店铺主页渠道 */
        private long Type;
        /** 点位ID 为类型的第二项对应的ID */
        private String PointId;
        /** 积分   */
        private long Integral;

        /** 设备是什么类型 0未知1安卓2苹果 */
        private long ClientType;

        /** language 0繁体1简体2英文    */
        private long Language;


        /**
         * @param appCode 商圈代码
         * @param language 0繁体1简体2英文  */
        public DoVisitReturnData(String appCode, String deviceIdentification,
                                 long type, String pointId, long integral,
                                 long clientType, long language) {
            super();
            AppCode = appCode;
            DeviceIdentification = deviceIdentification;
            Type = type;
            PointId = pointId;
            Integral = integral;
            ClientType = clientType;
            Language = language;
        }

        /**
         * Forwards all seven values unchanged. DoVisitRequestServerManager calls this with
         * clientType 2.
         */
        public static HttpRequestable getInstance(String appCode, String deviceIdentification,
                                                  long type, String pointId, long integral,
                                                  long clientType, long language) {
            return new DoVisitReturnData(appCode, deviceIdentification,
                    type, pointId,  integral,
                    clientType, language);
        }

        @Override
        public String getMethodName() {
            return "DoVisitReturnData";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Sends seven arguments in the same order as the constructor parameters.
            return new RequestArg[]{
                    new RequestArg("AppCode", AppCode),
                    new RequestArg("DeviceIdentification", DeviceIdentification),
                    new RequestArg("Type", Type),
                    new RequestArg("PointId", PointId),
                    new RequestArg("Integral", Integral),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language)
            };
        }

        @Override
        public String getTypeTag() {
            // Unlike the other requests in this list, this one reports no type tag.
            return null;
        }
    }

}
