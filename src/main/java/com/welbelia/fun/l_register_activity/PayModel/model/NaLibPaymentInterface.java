/*
 * Describes three payment requests as HttpRequestable objects, each supplying a server method
 * name, an array of named arguments and a type tag. PayPalURL and PaidResult build their payload
 * with Gson and a hand-written serializer, so the JSON keys come from the addProperty calls rather
 * than from field names, and the serializer decides which fields are sent. PayPalFinishRC passes
 * its fields straight through as separate arguments with no JSON step.
 */
package com.welbelia.fun.l_register_activity.PayModel.model;

import com.welbelia.fun.l_register_activity.ActivityRegisterModule;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.math.BigDecimal;

public class NaLibPaymentInterface {
    /**
     * Package-private, so only code in this package, such as NaLibPaymentDataModel, can build it.
     */
    static class PayPalURL implements HttpRequestable {
        private String UserToken;

        private final String mOrderNo;
        private String OrdersId;
        private String CreateTime;
        private BigDecimal ActualPayment;
        private String Remark;
        private String CurrentServerTime;

        public PayPalURL(String userToken, String ordersId, String orderNo, String createTime, BigDecimal actualPayment, String remark, String currentServerTime) {
            UserToken = userToken;
            mOrderNo = orderNo;
            OrdersId = ordersId;
            CreateTime = createTime;
            ActualPayment = actualPayment;
            Remark = remark;
            CurrentServerTime = currentServerTime;
        }

        @Override
        public String getMethodName() {
            return "PayPalURL";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The serializer writes six order fields and leaves out UserToken, which is sent as
            // its own argument below instead.
            JsonSerializer<PayPalURL> lJsonSerializer =
                    new JsonSerializer<PayPalURL>() {

                        @Override
                        public JsonElement serialize(
                                PayPalURL src, Type typeOfSrc, JsonSerializationContext context) {
                            JsonObject lO = new JsonObject();
                            lO.addProperty("OrdersId", src.OrdersId);
                            lO.addProperty("OrderNo", src.mOrderNo);
                            lO.addProperty("CreateTime", src.CreateTime);
                            lO.addProperty("ActualPayment", src.ActualPayment);
                            lO.addProperty("Remark", src.Remark);
                            lO.addProperty("CurrentServerTime", src.CurrentServerTime);
                            return lO;
                        }
                    };
            // Registering the serializer for PayPalURL.class makes toJson(this) use it;
            // serializeNulls keeps absent values as explicit nulls, so a null Remark is written as
            // "Remark":null instead of being dropped.
            String lJsonStr =
                    new GsonBuilder()
                            .registerTypeAdapter(PayPalURL.class, lJsonSerializer)
                            .serializeNulls()
                            .create()
                            .toJson(this);
            return new RequestArg[]{
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", ActivityRegisterModule.ANDROID_CLIENT),
                    new RequestArg("JsonStr", lJsonStr)
            };
        }

        @Override
        public String getTypeTag() {
            // Returns null here and in PayPalFinishRC, whereas PaidResult returns its simple class
            // name.
            return null;
        }
    }

    /**
     * Fields are package-private so the serializer in PaidResult can read them directly.
     */
    public static class PaidResultArg {
        String UserToken;
        String OrderNo;

        public PaidResultArg(String userToken, String orderNo) {
            UserToken = userToken;
            OrderNo = orderNo;
        }
    }

    //付款结果
    public static class PaidResult implements HttpRequestable {
        private PaidResultArg mArg;

        /**
         * Builds a new request on each call; nothing is cached despite the name.
         */
        public static PaidResult getInstance(PaidResultArg arg) {
            return new PaidResult(arg);
        }

        private PaidResult(PaidResultArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "paidResult";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Besides the token and order number, every paidResult body carries MasterSecret,
            // Version, ClientType and Language, all read at the time the request arguments are
            // built.
            JsonSerializer<PaidResultArg> lPaidResultArgJsonSerializer =
                    new JsonSerializer<PaidResultArg>() {

                        @Override
                        public JsonElement serialize(
                                PaidResultArg src, Type typeOfSrc, JsonSerializationContext context) {
                            JsonObject lJsonObject = new JsonObject();
                            lJsonObject.addProperty("MasterSecret", ActivityRegisterModule.MasterSecret);
                            lJsonObject.addProperty("Version", ActivityRegisterModule.Version);
                            lJsonObject.addProperty("ClientType", ActivityRegisterModule.ClientType);
                            // Read from the singleton on each build, so a changeLanguageMode call
                            // before the request changes this value; it throws if
                            // ActivityRegisterModule's locale was never set.
                            lJsonObject.addProperty("Language", ActivityRegisterModule.getInstance().getLanguageType());
                            lJsonObject.addProperty("UserToken", src.UserToken);
                            lJsonObject.addProperty("OrderNo", src.OrderNo);
                            return lJsonObject;
                        }
                    };

            String lJsonStr =
                    new GsonBuilder()
                            .registerTypeAdapter(PaidResultArg.class, lPaidResultArgJsonSerializer)
                            .serializeNulls()
                            .disableHtmlEscaping()
                            .create()
                            .toJson(mArg);
            // The whole payload travels as a single JsonData argument.
            return new RequestArg[]{
                    new RequestArg("JsonData", lJsonStr)
            };
        }

        @Override
        public String getTypeTag() {
            return PaidResult.class.getSimpleName();
        }
    }

    /**
     * No JSON is built here; the five values, including the BigDecimal TotalPay, are handed to
     * RequestArg as they are.
     */
    public static class PayPalFinishRC implements HttpRequestable {
        private String UserToken;
        private String AppMerchantId;
        private String OrderNo;
        private BigDecimal TotalPay;
        private String CipherText;

        public PayPalFinishRC(String userToken, String appMerchantId, String orderNo, BigDecimal totalPay, String cipherText) {
            UserToken = userToken;
            AppMerchantId = appMerchantId;
            OrderNo = orderNo;
            TotalPay = totalPay;
            CipherText = cipherText;
        }
        @Override
        public String getMethodName() {
            return "PayPalFinishRC";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("AppMerchantId", AppMerchantId),
                    new RequestArg("OrderNo", OrderNo),
                    new RequestArg("TotalPay", TotalPay),
                    new RequestArg("CipherText", CipherText),
            };
        }
        @Override
        public String getTypeTag() {
            return null;
        }
    }

}
