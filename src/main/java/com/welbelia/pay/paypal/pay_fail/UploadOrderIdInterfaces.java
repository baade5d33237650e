/*
 * Describes an HTTP request that sends one order id. The abstract base class holds the id. The
 * concrete subclass supplies the method name "UploadOrderId", a one-element argument array keyed
 * "OrderId", and its own simple class name as the type tag.
 */
package com.welbelia.pay.paypal.pay_fail;

import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;

public class UploadOrderIdInterfaces {

    public static class UploadOrderIdIml extends UploadOrderIdRequestable {

        public UploadOrderIdIml(String orderId) {
            super(orderId);
        }

        @Override
        public String getMethodName() {
            return "UploadOrderId";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The array is built from the current id on each call, so calling setOrderId before
            // the request is sent changes the argument.
            return new RequestArg[]{
                    new RequestArg("OrderId",getOrderId())};
        }

        @Override
        public String getTypeTag() {
            return UploadOrderIdIml.class.getSimpleName();
        }
    }

    public static abstract class UploadOrderIdRequestable implements HttpRequestable {

        private String OrderId;

        public UploadOrderIdRequestable(String orderId) {
            OrderId = orderId;
        }

        public String getOrderId() {
            return OrderId;
        }

        public void setOrderId(String orderId) {
            OrderId = orderId;
        }
    }
}
