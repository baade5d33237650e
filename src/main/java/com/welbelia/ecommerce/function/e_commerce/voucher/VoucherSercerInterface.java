/*
 * Builds the server requests for voucher lists, one MutiPageRequester subclass per remote method.
 * Each class keeps its filter values and returns the remote method name from getMethodName. It
 * also turns those values, plus the page, dtNow and language, into an ordered array of named
 * RequestArg values. Callers use the static getInstance, which reads the language id from the
 * ECommerce configuration and passes it to the protected constructor, so the language is fixed
 * when a requester is built. GetBuyVoucherListV2 adds a GrantWay filter to the plain list request,
 * and it is the class VoucherListFragment uses.
 */
package com.welbelia.ecommerce.function.e_commerce.voucher;

import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;

/**
 * Only groups the request classes and has no members of its own.
 */
public class VoucherSercerInterface {
    //原购房优惠券的列表的请求
    public static class GetBuyPropertyVoucherList extends MutiPageRequester {
        private String UserToken;
        private String AppMerchantId;
        private String EstateId;
        /**
         * Price is kept and sent as a string, unlike the int filters.
         */
        private String Price;
        private int PageSize;
        private int Language;

        protected GetBuyPropertyVoucherList(long page, String dtNow, String UserToken, String AppMerchantId, String EstateId, String Price, int PageSize, int language) {
            // page and dtNow go to MutiPageRequester, and getHttpRequestArgs later reads them back
            // as the inherited page and dtNow fields.
            super(page, dtNow);
            this.UserToken = UserToken;
            this.AppMerchantId = AppMerchantId;
            this.EstateId = EstateId;
            this.Price = Price;
            this.PageSize = PageSize;
            Language = language;
        }

        @Override
        public String getMethodName() {
            return "GetBuyPropertyVoucherList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("AppMerchantId", AppMerchantId),
                    new RequestArg("EstateId", EstateId),
                    new RequestArg("Price", Price),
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

        /**
         * The language is read from the configuration at call time, not taken from the caller.
         */
        public static MutiPageRequester getInstance(long lpage, String ldtNow, String lUserToken, String lAppMerchantId,
                                                    String lEstateId, String lPrice, int lPageSize) {
            int language = ECommerce.getConfiguration().getLanguageId();
            return new GetBuyPropertyVoucherList(lpage, ldtNow, lUserToken, lAppMerchantId, lEstateId, lPrice,lPageSize,language);
        }

    }
    //原商铺优惠券的请求
    public static class GetBuyShopVoucherList extends MutiPageRequester {
        private String UserToken;
        private String AppMerchantId;
        private String EstateId;
        private String Price;
        /**
         * ShopId is a long and is sent as its own argument between Price and Page.
         */
        private long ShopId;
        private int PageSize;
        private int Language;

        /**
         * PageSize comes before ShopId in both this constructor and getInstance, and the two
         * orders must stay in step.
         */
        protected GetBuyShopVoucherList(long page, String dtNow, String UserToken, String AppMerchantId, String EstateId, String Price, int PageSize, long ShopId, int language) {
            super(page, dtNow);
            this.UserToken = UserToken;
            this.AppMerchantId = AppMerchantId;
            this.EstateId = EstateId;
            this.Price = Price;
            this.PageSize = PageSize;
            this.ShopId = ShopId;
            Language = language;
        }

        @Override
        public String getMethodName() {
            return "GetBuyShopVoucherList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("AppMerchantId", AppMerchantId),
                    new RequestArg("EstateId", EstateId),
                    new RequestArg("Price", Price),
                    new RequestArg("ShopId", ShopId),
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

        /**
         * The language is read from the configuration when the requester is built, like in every
         * other getInstance here.
         */
        public static MutiPageRequester getInstance(long lpage, String ldtNow, String lUserToken, String lAppMerchantId,
                                                    String lEstateId, String lPrice, int lPageSize, long lShopId) {
            int language = ECommerce.getConfiguration().getLanguageId();
            return new GetBuyShopVoucherList(lpage, ldtNow, lUserToken, lAppMerchantId, lEstateId, lPrice, lPageSize, lShopId,language);
        }

    }
    //原全部优惠券列表的请求
    public static class GetBuyVoucherList extends MutiPageRequester {
        private String UserToken;
        private String AppMerchantId;
        private String EstateId;
        private int PageSize;
        /**
         * ExpireState and UseState are integer filters passed through unchanged, and this request
         * sends no Price or ShopId.
         */
        private int ExpireState;
        private int UseState;
        private int Language;

        protected GetBuyVoucherList(long page, String dtNow, String UserToken, String AppMerchantId, String EstateId, int PageSize, int ExpireState,int UseState, int language) {
            super(page, dtNow);
            this.UserToken = UserToken;
            this.AppMerchantId = AppMerchantId;
            this.EstateId = EstateId;
            this.PageSize = PageSize;
            this.ExpireState = ExpireState;
            this.UseState = UseState;
            Language = language;
        }

        @Override
        public String getMethodName() {
            return "GetBuyVoucherList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("AppMerchantId", AppMerchantId),
                    new RequestArg("EstateId", EstateId),
                    new RequestArg("ExpireState", ExpireState),
                    new RequestArg("UseState", UseState),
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

        /**
         * After lEstateId the parameters are PageSize, ExpireState and UseState, in that order.
         */
        public static MutiPageRequester getInstance(long lpage, String ldtNow, String lUserToken, String lAppMerchantId,
                                                    String lEstateId, int lPageSize, int lExpireState,int lUseState) {
            int language = ECommerce.getConfiguration().getLanguageId();
            return new GetBuyVoucherList(lpage, ldtNow, lUserToken, lAppMerchantId, lEstateId, lPageSize, lExpireState, lUseState,language);
        }

    }
    //优惠券列表的请求(带发放方式)
    public static class GetBuyVoucherListV2 extends MutiPageRequester {
        private String UserToken;
        private String AppMerchantId;
        private String EstateId;
        private int PageSize;
        private int ExpireState;
        private int UseState;
        /**
         * GrantWay is the only field this class has beyond GetBuyVoucherList, and
         * VoucherListFragment passes 0 for it.
         */
        private int GrantWay;
        private int Language;

        protected GetBuyVoucherListV2(long page, String dtNow, String UserToken, String AppMerchantId, String EstateId, int PageSize, int ExpireState,int UseState,int GrantWay, int language) {
            super(page, dtNow);
            this.UserToken = UserToken;
            this.AppMerchantId = AppMerchantId;
            this.EstateId = EstateId;
            this.PageSize = PageSize;
            this.ExpireState = ExpireState;
            this.UseState = UseState;
            this.GrantWay = GrantWay;
            Language = language;
        }

        @Override
        public String getMethodName() {
            return "GetBuyVoucherListV2";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("AppMerchantId", AppMerchantId),
                    new RequestArg("EstateId", EstateId),
                    new RequestArg("ExpireState", ExpireState),
                    new RequestArg("UseState", UseState),
                    new RequestArg("GrantWay", GrantWay),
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

        /**
         * After lEstateId the parameters are PageSize, ExpireState, UseState and GrantWay.
         * VoucherListFragment passes them by position, so reordering them here would change which
         * filter each value sets.
         */
        public static MutiPageRequester getInstance(long lpage, String ldtNow, String lUserToken, String lAppMerchantId,
                                                    String lEstateId, int lPageSize, int lExpireState,int lUseState, int lGrantWay) {
            int language = ECommerce.getConfiguration().getLanguageId();
            return new GetBuyVoucherListV2(lpage, ldtNow, lUserToken, lAppMerchantId, lEstateId, lPageSize, lExpireState, lUseState, lGrantWay, language);
        }

    }
}
