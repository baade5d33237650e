/*
 * Describes the GetEstateList server call as an HttpRequestable: a fixed method name, one
 * AppMerchantId argument taken from the constructor, and no type tag.
 */
package com.welbelia.hkUtils.estate.model;

import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;

public class SelectEstateInterface {

    public static class GetEstateList implements HttpRequestable {
        private String AppMerchantId;

        public GetEstateList(String appMerchantId) {
            AppMerchantId = appMerchantId;
        }

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("AppMerchantId", AppMerchantId)
            };
        }

        @Override
        public String getTypeTag() {
            // Null, as no type tag is given for this request.
            return null;
        }

        /**
         * Builds a new request on every call and exposes it only as HttpRequestable.
         */
        public static HttpRequestable getInstance(String appMerchantId) {
            return new GetEstateList(appMerchantId);
        }
    }

}
