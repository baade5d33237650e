/*
 * Describes the AdDoVisit server call. The request object supplies a method name, a type tag and
 * six named arguments that the request layer sends. getInstance fixes ClientType to
 * CLIENT_TYPE_ANDROID, so callers pass only the five string values.
 */
package com.welbelia.do_visit.save_upload.model;

import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;

public class VisitRecordInterfaces {
    /**
     * Value sent as the ClientType argument by every request built through AdDoVisit.getInstance.
     */
    public static final int CLIENT_TYPE_ANDROID = 2;

    /**
     * Ad Do Visit
     */
    public static class AdDoVisit implements HttpRequestable {
        private String AppMerchantId;
        private String Identification;
        private String DeviceModel;
        private String Resolution;
        /**
         * Holds the whole JSON array of visit records, as read from storage by uploadVisitRecord.
         */
        private String Jsonstr;
        private int ClientType;

        /**
         * 上传App广告点击数据
         */
        public AdDoVisit(String AppMerchantId,
                         String Identification,
                         String DeviceModel,
                         String Resolution,
                         String Jsonstr,
                         int ClientType){
            this.AppMerchantId = AppMerchantId;
            this.Identification = Identification;
            this.DeviceModel = DeviceModel;
            this.Resolution = Resolution;
            this.Jsonstr = Jsonstr;
            this.ClientType = ClientType;
        }

        @Override
        public String getMethodName() {    return "AdDoVisit";     }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Each argument name is a literal paired with its field. Renaming a field leaves the
            // sent name unchanged; only these strings decide it. ClientType goes in as an int, the
            // others as strings.
            return new RequestArg[]{
                    new RequestArg("AppMerchantId",AppMerchantId),
                    new RequestArg("Identification",Identification),
                    new RequestArg("DeviceModel",DeviceModel),
                    new RequestArg("Resolution",Resolution),
                    new RequestArg("Jsonstr",Jsonstr),
                    new RequestArg("ClientType",ClientType)
            };
        }

        /**
         * Returns the simple class name, so renaming the class also changes this tag.
         */
        @Override
        public String getTypeTag() {      return AdDoVisit.class.getSimpleName();  }


        public static AdDoVisit getInstance(String AppMerchantId,
                                            String Identification,
                                            String DeviceModel,
                                            String Resolution,
                                            String Jsonstr){
            return new AdDoVisit(AppMerchantId,Identification,DeviceModel,Resolution,Jsonstr,CLIENT_TYPE_ANDROID);
        }
    }

}
