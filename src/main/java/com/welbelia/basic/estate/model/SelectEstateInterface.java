/*
 * Describes the GetEstateList server call as an HttpRequestable holding one AppMerchantId. That id
 * is sent as a single parameter of the same name under the method name GetEstateList.
 */
package com.welbelia.basic.estate.model;

import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;

public class SelectEstateInterface {

    // ==========GetEstateList, start================//

    /**
     * 获取小区列表
     */
    public static class GetEstateList implements HttpRequestable {

        public static HttpRequestable getInstance(String AppMerchantId) {
            return new GetEstateList(AppMerchantId);
        }

        private String AppMerchantId;

        public GetEstateList(String AppMerchantId) {
            this.AppMerchantId = AppMerchantId;
        }

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("AppMerchantId", AppMerchantId),
            };
        }

        @Override
        public String getTypeTag() {
            // Returns null as the type tag, unlike GetWebUrl, which returns its class name.
            return null;
        }
    }
}
