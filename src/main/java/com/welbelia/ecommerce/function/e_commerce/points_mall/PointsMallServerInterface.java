/*
 * Builds the request objects for the points mall server calls. Each nested class keeps its
 * arguments in fields set once by its constructor, names the server method in getMethodName and
 * lists the arguments as key and value pairs in getHttpRequestArgs. Callers obtain them through
 * the static getInstance factories. Several of these factories read the language id from
 * ECommerce's configuration, so a request keeps the language that was current when it was built.
 * The three list queries extend MutiPageRequester: they hand page and dtNow to its constructor and
 * send them back as the Page and CurrentServerTime arguments.
 */
package com.welbelia.ecommerce.function.e_commerce.points_mall;

import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;

/**
 * Holds no state of its own; it only groups the request classes so callers refer to them as
 * PointsMallServerInterface.Name.
 */
public class PointsMallServerInterface {

    //查询用户积分
    public static class GetUserIntergral implements HttpRequestable {
        /**
         * The token is the only argument this request sends, under the key UserToken.
         */
        private String UserToken;

        public GetUserIntergral(String userToken) {
            UserToken = userToken;
        }

        @Override
        public String getMethodName() {
            // The method name and every argument key in this file are fixed string literals, so
            // renaming a class or field does not change what is sent.
            return "GetUserIntergral";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("UserToken", UserToken),
            };
        }

        @Override
        public String getTypeTag() {
            // No type tag is supplied; every request class in this file returns the same null.
            return null;
        }

        /**
         * Does the same as the public constructor but returns the interface type, so callers
         * depend only on HttpRequestable.
         */
        public static HttpRequestable getInstance(String luserToken){
            return new GetUserIntergral(luserToken);
        }
    }

    // 查询可兑换的Voucher列表
    public static class GetVoucherListBuy extends MutiPageRequester {
        /**
         * Page and dtNow live in MutiPageRequester; these fields hold the remaining arguments and
         * have no setters after construction.
         */
        private String UserToken;
        private String AppMerchantId;
        private String EstateId;
        private int PageSize;
        /**
         * Not a getInstance parameter: getInstance fills it from the configuration.
         */
        private int Language;

        /**
         * Protected, so code outside this package and its subclasses must go through getInstance;
         * super(page, dtNow) stores the values that getHttpRequestArgs later reads as page and
         * dtNow.
         */
        protected GetVoucherListBuy(long page, String dtNow, String UserToken, String AppMerchantId, String EstateId, int PageSize, int Language) {
            super(page, dtNow);
            this.UserToken = UserToken;
            this.AppMerchantId = AppMerchantId;
            this.EstateId = EstateId;
            this.PageSize = PageSize;
            this.Language = Language;
        }


        @Override
        public String getMethodName() {
            return "GetVoucherListBuy";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Page is narrowed from long to int, so a page number above Integer.MAX_VALUE would
            // wrap, e.g. 2147483648L becomes -2147483648.
            return new RequestArg[]{
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("AppMerchantId", AppMerchantId),
                    new RequestArg("EstateId", EstateId),
                    new RequestArg("Page", (int) page),
                    new RequestArg("PageSize", PageSize),
                    new RequestArg("CurrentServerTime", dtNow),
                    new RequestArg("Language", Language),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        public static MutiPageRequester getInstance(
                long lpage
                , String ldtNow
                , String lUserToken
                , String lAppMerchantId
                , String lEstateId
                , int lPageSize
        ) {
            // Read once here, so a language change in the configuration after this call does not
            // reach the returned request.
            int language = ECommerce.getConfiguration().getLanguageId();
            return new PointsMallServerInterface.GetVoucherListBuy(
                    lpage
                    , ldtNow
                    , lUserToken
                    , lAppMerchantId
                    , lEstateId
                    , lPageSize
                    , language
            );
        }
    }

    // 根据ID查询可兑换的Voucher详情
    public static class GetVoucherDetailsBuy implements HttpRequestable {
        /**
         * Held as an int here, while BuyObtainVoucher takes its VoucherId as a long.
         */
        private String UserToken;
        private String AppMerchantId;
        private int VoucherId;
        private int Language;

        public GetVoucherDetailsBuy(String userToken, String appMerchantId, int voucherId, int language) {
            UserToken = userToken;
            AppMerchantId = appMerchantId;
            VoucherId = voucherId;
            Language = language;
        }

        @Override
        public String getMethodName() {
            return "GetVoucherDetailsBuy";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("AppMerchantId", AppMerchantId),
                    new RequestArg("VoucherId", VoucherId),
                    new RequestArg("Language", Language),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        public static HttpRequestable getInstance(
                String luserToken
                , String lappMerchantId
                , int lvoucherId
        ) {
            // Same pattern as GetVoucherListBuy.getInstance: the caller supplies the ids and only
            // the language comes from the configuration.
            int language = ECommerce.getConfiguration().getLanguageId();
            return new GetVoucherDetailsBuy(
                    luserToken
                    , lappMerchantId
                    , lvoucherId
                    , language
            );
        }
    }

    // 根据ID查询已兑换的Voucher记录详情
    public static class GetBuyVoucherDetails implements HttpRequestable {
        private String UserToken;
        private String AppMerchantId;
        /**
         * Identifies the redeemed record to look up, whereas GetVoucherDetailsBuy takes a
         * VoucherId.
         */
        private int VoucherUserRelationId;
        private int Language;

        public GetBuyVoucherDetails(String userToken, String appMerchantId, int voucherUserRelationId, int language) {
            UserToken = userToken;
            AppMerchantId = appMerchantId;
            VoucherUserRelationId = voucherUserRelationId;
            Language = language;
        }


        @Override
        public String getMethodName() {
            return "GetBuyVoucherDetails";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("AppMerchantId", AppMerchantId),
                    new RequestArg("VoucherUserRelationId", VoucherUserRelationId),
                    new RequestArg("Language", Language),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        // getInstance
        public static HttpRequestable getInstance(
                String luserToken
                , String lappMerchantId
                , int lVoucherUserRelationId
        ) {
            // Only the language is looked up; the token, merchant id and relation id are passed
            // straight through.
            int language = ECommerce.getConfiguration().getLanguageId();
            return new GetBuyVoucherDetails(
                    luserToken
                    , lappMerchantId
                    , lVoucherUserRelationId
                    , language
            );
        }
    }

    // 兑换Vocher
    public static class BuyObtainVoucher implements HttpRequestable {

        private String UserToken;
        private String AppMerchantId;
        private String EstateId;
        private long VoucherId;
        /**
         * Forwarded as given with no range check, so zero or negative quantities reach the request
         * unchanged.
         */
        private int Quantity;
        private int Language;

        public BuyObtainVoucher(String userToken, String appMerchantId, String estateId, long voucherId, int quantity, int language) {
            UserToken = userToken;
            AppMerchantId = appMerchantId;
            EstateId = estateId;
            VoucherId = voucherId;
            Quantity = quantity;
            Language = language;
        }

        @Override
        public String getMethodName() {
            return "BuyObtainVoucher";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Unlike the two detail queries, this request also sends EstateId along with the
            // quantity.
            return new RequestArg[]{
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("AppMerchantId", AppMerchantId),
                    new RequestArg("EstateId", EstateId),
                    new RequestArg("VoucherId", VoucherId),
                    new RequestArg("Quantity", Quantity),
                    new RequestArg("Language", Language),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        public static HttpRequestable getInstance(
                String userToken
                , String lappMerchantId
                , String lEstateId
                , long voucherId
                , int quantity) {
            // Language is captured at build time, as in the other factories.
            int language = ECommerce.getConfiguration().getLanguageId();
            return new BuyObtainVoucher(
                    userToken
                    , lappMerchantId
                    , lEstateId
                    , voucherId
                    , quantity
                    , language
            );
        }
    }

    // 使用Voucher
    public static class BuyUseVoucher implements HttpRequestable {

        /**
         * No Language field exists, and getInstance reads nothing from the configuration, so this
         * request holds only what the caller passes.
         */
        private String UserToken;
        private String AppMerchantId;
        private String EstateId;
        private long VoucherUserRelationId;

        public BuyUseVoucher(String userToken, String appMerchantId, String estateId, long voucherUserRelationId) {
            UserToken = userToken;
            AppMerchantId = appMerchantId;
            EstateId = estateId;
            VoucherUserRelationId = voucherUserRelationId;
        }

        @Override
        public String getMethodName() {
            return "BuyUseVoucher";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("AppMerchantId", AppMerchantId),
                    new RequestArg("EstateId", EstateId),
                    new RequestArg("VoucherUserRelationId", VoucherUserRelationId),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        public static HttpRequestable getInstance(
                String luserToken
                , String lappMerchantId
                , String lEstateId
                , long lvoucherUserRelationId
        ) {
            return new BuyUseVoucher(
                    luserToken
                    , lappMerchantId
                    , lEstateId
                    , lvoucherUserRelationId
            );
        }
    }

    // 查询已兑换的购买记录列表
    public static class GetBuyVoucherRecordList extends MutiPageRequester {

        /**
         * No EstateId and no Language: besides paging, only the token, merchant id and the two
         * state values are sent.
         */
        private String UserToken;
        private String AppMerchantId;
        private int PageSize;
        /**
         * ExpireState and UseState are plain ints forwarded without any check in this class.
         */
        private int ExpireState;
        private int UseState;

        /**
         * Protected like the other paged constructors, so the factory is the way in from outside
         * the package.
         */
        protected GetBuyVoucherRecordList(long page, String dtNow, String UserToken, String AppMerchantId, int PageSize, int ExpireState, int UseState) {
            super(page, dtNow);
            this.UserToken = UserToken;
            this.AppMerchantId = AppMerchantId;
            this.PageSize = PageSize;
            this.ExpireState = ExpireState;
            this.UseState = UseState;
        }


        @Override
        public String getMethodName() {
            return "GetBuyVoucherRecordList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The state values come before the paging arguments, and Page is narrowed to int as in
            // GetVoucherListBuy.
            return new RequestArg[]{
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("AppMerchantId", AppMerchantId),
                    new RequestArg("ExpireState", ExpireState),
                    new RequestArg("UseState", UseState),
                    new RequestArg("Page", (int) page),
                    new RequestArg("PageSize", PageSize),
                    new RequestArg("CurrentServerTime", dtNow),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        public static MutiPageRequester getInstance(
                long lpage
                , String ldtNow
                , String lUserToken
                , String lAppMerchantId
                , int lPageSize
                , int lExpireState
                , int lUseState) {
            return new PointsMallServerInterface.GetBuyVoucherRecordList(
                    lpage
                    , ldtNow
                    , lUserToken
                    , lAppMerchantId
                    , lPageSize
                    , lExpireState
                    , lUseState
            );
        }
    }

    //查询Voucher使用数量
    public static class GetBuyVoucherCount implements HttpRequestable {

        private String UserToken;
        private String AppMerchantId;
        /**
         * Sent verbatim as one string; the caller must already have serialised it, because this
         * class neither builds nor validates it.
         */
        private String VoucherUseJSON;

        // 构造
        public GetBuyVoucherCount(String userToken, String appMerchantId, String voucherUseJSON) {
            UserToken = userToken;
            AppMerchantId = appMerchantId;
            VoucherUseJSON = voucherUseJSON;
        }

        @Override
        public String getMethodName() {
            return "GetBuyVoucherCount";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("AppMerchantId", AppMerchantId),
                    new RequestArg("VoucherUseJSON", VoucherUseJSON),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        public static HttpRequestable getInstance(
                String lUserToken
                , String lAppMerchantId
                , String lVoucherUseJSON
        ) {
            return new PointsMallServerInterface.GetBuyVoucherCount(
                    lUserToken
                    , lAppMerchantId
                    , lVoucherUseJSON
            );
        }
    }

    //查询可用的Voucher兑换列表
    public static class GetBuyVoucherList extends MutiPageRequester {

        /**
         * Carries the same arguments as GetBuyVoucherRecordList plus EstateId, which the caller
         * passes to getInstance explicitly.
         */
        private String UserToken;
        private String AppMerchantId;
        private String EstateId;
        private int PageSize;
        private int ExpireState;
        private int UseState;

        protected GetBuyVoucherList(long page, String dtNow, String UserToken, String AppMerchantId, String EstateId, int PageSize, int ExpireState, int UseState) {
            super(page, dtNow);
            this.UserToken = UserToken;
            this.AppMerchantId = AppMerchantId;
            this.EstateId = EstateId;
            this.PageSize = PageSize;
            this.ExpireState = ExpireState;
            this.UseState = UseState;
        }


        @Override
        public String getMethodName() {
            return "GetBuyVoucherList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // EstateId sits between AppMerchantId and ExpireState; Page, PageSize and
            // CurrentServerTime come last, the same tail as the record list request.
            return new RequestArg[]{
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("AppMerchantId", AppMerchantId),
                    new RequestArg("EstateId", EstateId),
                    new RequestArg("ExpireState", ExpireState),
                    new RequestArg("UseState", UseState),
                    new RequestArg("Page", (int) page),
                    new RequestArg("PageSize", PageSize),
                    new RequestArg("CurrentServerTime", dtNow),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        public static MutiPageRequester getInstance(
                long lpage
                , String ldtNow
                , String lUserToken
                , String lAppMerchantId
                , String lEstateId
                , int lPageSize
                , int lExpireState
                , int lUseState) {
            return new PointsMallServerInterface.GetBuyVoucherList(
                    lpage
                    , ldtNow
                    , lUserToken
                    , lAppMerchantId
                    , lEstateId
                    , lPageSize
                    , lExpireState
                    , lUseState
            );
        }
    }

}
