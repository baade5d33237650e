/*
 * Describes the server calls of the points feature as request objects. Each one names its remote
 * method in getMethodName and lists its arguments as RequestArg pairs. Five of the six classes
 * extend UserHttpRequestable, pass the user to its constructor and return only their own arguments
 * from getInterfaceArgs. GetEstateList instead implements HttpRequestable directly and carries no
 * user. Every getTypeTag here returns null, and all classes but GetEstateList offer a static
 * getInstance that fills in default values.
 */
package com.welbelia.ecommerce.function.ecIntegral.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.dataSource.UserHttpRequestable;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;

/**
 * 会员管理系统：服务器接口类。
 */
public class EcIntegralServerInterface {

    /**
     * [ApiMethodDescription("获取多积分交换系列")]
     */
    public static class GetUserIntegralScale extends UserHttpRequestable {

        /**
         * Takes a User where the other user requests take UserInterface. It sends the same method
         * name as GetUserIntergralScale below.
         */
        public GetUserIntegralScale(User pUser) {
            super(pUser);
        }

        @Override
        public String getMethodName() {
            return "GetUserIntergralScale";
        }

        @Override
        protected RequestArg[] getInterfaceArgs() {
            // Returns an empty array rather than null, so the request carries only what the base
            // class adds for the user.
            return new RequestArg[0];
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        public static HttpRequestable getInstance(User pUser) {
            return new GetUserIntegralScale(pUser);
        }
    }

    /**
     * [ApiMethodDescription("获取多积分交换系列")]
     */
    public static class GetUserIntegralScaleV2 extends UserHttpRequestable {
        private String AppEstateId;
        /**
         * Package-private and a long, unlike the other fields. getInstance sets it to 2.
         */
        long ClientType;
        private int Language;

        public GetUserIntegralScaleV2(UserInterface pUser, String appEstateId,long clientType, int languageId) {
            super(pUser);
            AppEstateId = appEstateId;
            ClientType  = clientType;
            Language    = languageId;
        }

        @Override
        public String getMethodName() {
            return "GetUserIntergralScaleV2";
        }

        @Override
        protected RequestArg[] getInterfaceArgs() {
            // The strings are the argument names sent to the server, so renaming them changes the
            // request rather than just the code.
            return new RequestArg[]{
                    new RequestArg("AppEstateId", AppEstateId),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language),

            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        public static HttpRequestable getInstance(UserInterface pUser, String appEstateId, int languageId) {
            // Fixes the client type at 2, so callers such as EcIntegralDataManager pass only the
            // user, estate id and language id.
            return new GetUserIntegralScaleV2(pUser, appEstateId, 2L, languageId);
        }
    }

    /**
     * [ApiMethodDescription("获取多积分交换系列")]
     */
    @Deprecated
    public static class GetUserIntergralScale extends UserHttpRequestable {

        public GetUserIntergralScale(UserInterface pUser) {
            super(pUser);
        }

        @Override
        public String getMethodName() {
            return "GetUserIntergralScale";
        }

        @Override
        protected RequestArg[] getInterfaceArgs() {
            return new RequestArg[0];
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        public static HttpRequestable getInstance(UserInterface user) {
            return new GetUserIntergralScale(user);
        }
    }

    public static class GetIntergralRecordList extends UserHttpRequestable {
        private final int PageSize;
        private final int PageNo;
        private final String PreCurrentServerTime;

        public GetIntergralRecordList(UserInterface user, int PageSize, int PageNo, String PreCurrentServerTime) {
            super(user);
            this.PageSize = PageSize;
            this.PageNo = PageNo;
            this.PreCurrentServerTime = PreCurrentServerTime;

        }

        @Override
        public String getMethodName() {
            return "GetIntergralRecordList";
        }

        @Override
        protected RequestArg[] getInterfaceArgs() {
            return new RequestArg[]{
                    new RequestArg("PageSize", PageSize),
                    new RequestArg("PageNo", PageNo),
                    new RequestArg("PreCurrentServerTime", PreCurrentServerTime),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        /**
         * The page size is fixed at 10. The parameter order here is (user, pageNo, time), while
         * the constructor takes (user, pageSize, pageNo, time). For example, getInstance(u, 3, t)
         * builds a request with PageSize 10 and PageNo 3.
         */
        public static GetIntergralRecordList getInstance(UserInterface user, int pageNo, String preCurrentServerTime) {
            int pagesize = 10;
            return new GetIntergralRecordList(user, pagesize, pageNo, preCurrentServerTime);
        }
    }
    public static class GetUserIntergral extends UserHttpRequestable {

        /**
         * Sends no arguments of its own. EcIntegralDataManager.getUserIntegralObservable parses
         * the reply as a UserIntergralBean.
         */
        public GetUserIntergral(UserInterface pUser) {
            super(pUser);
        }

        @Override
        public String getMethodName() {
            return "GetUserIntergral";
        }

        @Override
        protected RequestArg[] getInterfaceArgs() {
            return new RequestArg[0];
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        public static HttpRequestable getInstance(UserInterface pUser) {
            return new GetUserIntergral(pUser);
        }
    }

    /**
     * 多楼盘？ 用户和楼盘 直接关联关系？
     */
    public static class GetEstateList implements HttpRequestable {

        /**
         * This is the request's only argument; no user is attached to this call.
         */
        private String AppMerchantId;

        public GetEstateList(String appMerchantId) {
            AppMerchantId = appMerchantId;
        }

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        /**
         * Overrides getHttpRequestArgs itself, because without UserHttpRequestable there is no
         * getInterfaceArgs step to fill in.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{new RequestArg("AppMerchantId", AppMerchantId)};
        }

        @Override
        public String getTypeTag() {
            return null;
        }

    }
}
