/*
 * Builds the request descriptions for three home-page server calls: the ad board, the paged
 * hot-product list and the middle board. Each nested class gives the request layer a method name,
 * an array of named arguments and a type tag, through HttpRequestable or through MutiPageRequester
 * for the paged call. Callers get instances from the static getInstance factories, which read the
 * current language id from the ECommerce configuration. The two board requests read the app estate
 * id from the same configuration when the object is built, while the product list takes it as a
 * parameter.
 */
package com.welbelia.ecommerce.function.e_commerce.home.model;

import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;

import org.joda.time.DateTime;

/**
 * @描述 : 电商新版首页 请求
 */

public class EcHomeV2ServerInterface {

    /**
     * 获取电商 首页广告板块
     */
    public static class GetHomePageBoard implements HttpRequestable {

        /**
         * Read from the configuration while the object is being built, so the request carries the
         * estate id current at creation, not at send time.
         */
        private String AppEstateId = ECommerce.getConfiguration().getAppEstateId();
        private int Language;

        /**
         * Private, so instances come only from getInstance, which supplies the configured
         * language.
         */
        private GetHomePageBoard(int language) {
            Language = language;
        }

        @Override
        public String getMethodName() {
            return "GetHomePageBoard";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The argument names are sent as written and must match the server method's parameter
            // names.
            return new RequestArg[]{
                    new RequestArg("AppEstateId", AppEstateId),
                    new RequestArg("Language", Language)
            };
        }

        @Override
        public String getTypeTag() {
            // Returns no type tag, unlike the other two requests in this file, which return their
            // simple class name.
            return null;
        }

        public static GetHomePageBoard getInstance() {
            int lang = ECommerce.getConfiguration().getLanguageId();
            return new GetHomePageBoard(lang);
        }
    }


    /**
     * 获取电商 首页 热销的产品
     */
    public static class GetHomePageProductList extends MutiPageRequester {

        String AppEstateId;
        int PageSize;
        private int Language;

        /**
         * page and dtNow go to MutiPageRequester, whose inherited fields are sent below as Page
         * and CurrentTime.
         */
        public GetHomePageProductList(long page, String dtNow, String appEstateId, int pageSize, int language) {
            super(page, dtNow);
            AppEstateId = appEstateId;
            PageSize = pageSize;
            Language = language;
        }

        @Override
        public String getMethodName() {
            return "GetHomePageProductList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("AppEstateId", AppEstateId),
                    new RequestArg("Page", page),
                    new RequestArg("PageSize", PageSize),
                    new RequestArg("CurrentTime", dtNow),
                    new RequestArg("Language", Language)
            };
        }

        @Override
        public String getTypeTag() {
            // Tag is the simple class name, "GetHomePageProductList".
            return GetHomePageProductList.class.getSimpleName();
        }


        public static GetHomePageProductList getInstance(String appEstateId) {
            int lang = ECommerce.getConfiguration().getLanguageId();
            // First page is 1 with 10 items per page; CurrentTime is the Joda DateTime of the call
            // rendered by toString in ISO 8601 form.
            return new GetHomePageProductList(1L, new DateTime().toString(), appEstateId, 10, lang);
        }

    }

    /**
     * 获取电商 主页中间板块
     */
    public static class GetHomePageMidBoard implements HttpRequestable {


        private String AppEstateId = ECommerce.getConfiguration().getAppEstateId();
        private int Language;

        private GetHomePageMidBoard(int language) {
            Language = language;
        }

        @Override
        public String getMethodName() {
            return "GetHomePageMidBoard";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("AppEstateId", AppEstateId),
                    new RequestArg("Language", Language)
            };
        }

        @Override
        public String getTypeTag() {
            return GetHomePageMidBoard.class.getSimpleName();
        }

        /**
         * Declared to return HttpRequestable, so callers see only the request interface and not
         * the concrete class.
         */
        public static HttpRequestable getInstance() {
            int lLanguage = ECommerce.getConfiguration().getLanguageId();
            return new GetHomePageMidBoard(lLanguage);
        }
    }
}
