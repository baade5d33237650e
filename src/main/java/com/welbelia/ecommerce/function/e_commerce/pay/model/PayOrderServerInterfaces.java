/*
 * Describes server calls as HttpRequestable objects. PayPalFinishRC gives the remote method name
 * "PayPalFinishRC" and turns its seven constructor values into named request arguments.
 * PayOrderDataManager passes the request to ModelSource when it reports a finished payment.
 */
package com.welbelia.ecommerce.function.e_commerce.pay.model;

import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;

import java.math.BigDecimal;

public class PayOrderServerInterfaces {

    public static class PayPalFinishRC implements HttpRequestable {
        private String UserToken;
        private String AppMerchantId;
        private String OrderNo;
        private BigDecimal TotalPay;
        private String CipherText;
        private String paypal_track_id;
        private String Paypal_Remark;

        public PayPalFinishRC(String userToken,
                              String appMerchantId,
                              String orderNo,
                              BigDecimal totalPay,
                              String cipherText,
                              String paypalTrackId,
                              String paypal_remark) {
            UserToken = userToken;
            AppMerchantId = appMerchantId;
            OrderNo = orderNo;
            TotalPay = totalPay;
            CipherText = cipherText;
            paypal_track_id = paypalTrackId;
            Paypal_Remark = paypal_remark;
        }

        @Override
        public String getTypeTag() {
            // No type tag is supplied for this request.
            return null;
        }

        @Override
        public String getMethodName() {
            return "PayPalFinishRC";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Argument names are sent exactly as written, mixed case included. TotalPay must be
            // non-null here because toString is called on it. BigDecimal.toString keeps the scale,
            // so 10.50 is sent as "10.50".
            return new RequestArg[]{
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("AppMerchantId", AppMerchantId),
                    new RequestArg("OrderNo", OrderNo),
                    new RequestArg("TotalPay", TotalPay.toString()),
                    new RequestArg("CipherText", CipherText),
                    new RequestArg("paypal_track_id", paypal_track_id),
                    new RequestArg("Paypal_Remark", Paypal_Remark),
            };
        }

    }
}
