/*
 * Describes server calls for work-log screens as request objects. Each nested class stores one id
 * from its constructor and, through the HttpRequestable methods, reports a remote method name, an
 * argument list built from that id, and a type tag. All four send the method name "GetEstateList"
 * with a single "AppMerchantId" argument. They differ only in their Java type and, for the last
 * one, in the paging state held by MutiPageRequester.
 */
package com.welbelia.fun.reportRepair.workLog.view;

import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;

public class WorkLogServerInterface {
    public static class uploadWorkLog implements HttpRequestable {
        private String WorkLogId;

        /**
         * The id is stored as given, null included, and is read each time getHttpRequestArgs
         * builds the argument array.
         */
        public uploadWorkLog(final String msg_notificationId){
            WorkLogId =msg_notificationId;
        }


        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // A fresh one-element array is built on every call, pairing the key "AppMerchantId"
            // with the stored id.
            return new RequestArg[] {
                    new RequestArg("AppMerchantId", WorkLogId),
            };
        }

        @Override
        public String getTypeTag() {
            // No type tag is supplied; every class here returns the same null.
            return null;
        }
    }

    public static class GetWorkLogDetail implements HttpRequestable {
        private String WorkLogId;

        public GetWorkLogDetail(final String msg_notificationId){
            WorkLogId =msg_notificationId;
        }


        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[] {
                    new RequestArg("AppMerchantId", WorkLogId),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    public static class GetWorkLogList implements HttpRequestable {
        private String WorkLogId;

        public GetWorkLogList(final String msg_notificationId){
            WorkLogId =msg_notificationId;
        }


        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[] {
                    new RequestArg("AppMerchantId", WorkLogId),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Paged variant: MutiPageRequester receives the page number and a server-time string, while
     * this class adds only the id argument.
     */
    public static class GetMultiWorkLogList extends MutiPageRequester {
        private String WorkLogId;
        public static GetMultiWorkLogList getInstance(String msg_notificationId) {
            // Factory for a first request, using page 1 and the fixed time string shown, so a
            // caller can start without a server time of its own.
            return new GetMultiWorkLogList("2015-08-01T00:00:00", 1,msg_notificationId);
        }
        public GetMultiWorkLogList(String currentServerTime, int page,String msg_notificationId) {
            // The superclass takes the page first and the time second, which is the reverse of
            // this constructor's parameter order.
            super(page, currentServerTime);
            WorkLogId=msg_notificationId;
        }

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[] {
                    new RequestArg("AppMerchantId", WorkLogId),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }
}
