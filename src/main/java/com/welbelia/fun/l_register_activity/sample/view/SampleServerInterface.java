/*
 * Describes sample-related server requests as HttpRequestable objects. Each nested class supplies
 * a method name, an argument array and a type tag to the request layer that consumes it. All four
 * classes send the same method name and a single "AppMerchantId" argument carrying the id given at
 * construction. All four also return null as the type tag. GetMultiSampleList differs because it
 * extends MutiPageRequester, so it also carries a page number and a server-time string that it
 * hands to that superclass.
 */
package com.welbelia.fun.l_register_activity.sample.view;

import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;

public class SampleServerInterface {
    /**
     * Single-request list query. The stored id is its only request argument.
     */
    public static class GetSampleList implements HttpRequestable {
        private String SampleId;

        public GetSampleList(String SampleId) {
            this.SampleId = SampleId;
        }

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // A new array is built on each call, so each caller gets its own array.
            return new RequestArg[]{
                    new RequestArg("AppMerchantId", SampleId)
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Paged form of the list request. The paging state lives in MutiPageRequester and the id lives
     * here.
     */
    public static class GetMultiSampleList extends MutiPageRequester {
        private String SampleId;

        /**
         * Starts a paged request at page 1 with a fixed server-time string.
         */
        public static GetMultiSampleList getInstance(String SampleId) {
            return new GetMultiSampleList("2015-08-01T00:00:00", 1, SampleId);
        }

        public GetMultiSampleList(String CurrentServerTime, int CurrentPage, String SampleId) {
            // The parameter order is swapped here: the superclass takes the page first and then
            // the time.
            super(CurrentPage, CurrentServerTime);
            this.SampleId = SampleId;
        }

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("AppMerchantId", SampleId)
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Detail request. It is sent with exactly the same method name and argument as the list
     * request.
     */
    public static class GetSampleDetail implements HttpRequestable {
        private String SampleId;

        public GetSampleDetail(String SampleId) {
            this.SampleId = SampleId;
        }

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("AppMerchantId", SampleId)
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Also sent with the same method name and single id argument as the list request.
     */
    public static class uploadSample implements HttpRequestable {
        private String SampleId;

        public uploadSample(String SampleId) {
            this.SampleId = SampleId;
        }

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("AppMerchantId", SampleId)
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }


}
