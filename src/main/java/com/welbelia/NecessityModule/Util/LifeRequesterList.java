/*
 * Describes the two server calls the module makes through the shared request layer. Each gives a
 * remote method name, one named argument, and a tag equal to its class's simple name. The first
 * asks for the class list of an estate, the second for the necessities of one class id.
 */
package com.welbelia.NecessityModule.Util;

import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;

public class LifeRequesterList {

    public static class GetNecessityClassList implements HttpRequestable {
        /**
         * The tag is the class's simple name, so requests of the same type share one tag.
         */
        private static final String REQUEST_TAG = GetNecessityClassList.class.getSimpleName();
        private String mEstate;

        public GetNecessityClassList(String estate) {
            this.mEstate = estate;
        }

        @Override
        public String getMethodName() {
            return "GetNecessityClassList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The estate string is sent unchanged under the argument name "Estate"; a null estate
            // is passed on as null.
            return new RequestArg[]{new RequestArg("Estate", mEstate)};
        }

        @Override
        public String getTypeTag() {
            return REQUEST_TAG;
        }
    }


    public static class GetNecessity implements HttpRequestable {
        private static final String REQUEST_TAG = GetNecessity.class.getSimpleName();
        private String mNecessityClassId;

        public GetNecessity(String necessityClassId) {
            this.mNecessityClassId = necessityClassId;
        }


        @Override
        public String getMethodName() {
            return "GetNecessity";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The argument name "necessityClassId" starts lowercase, unlike "Estate" in the
            // class-list request.
            return new RequestArg[]{new RequestArg("necessityClassId", mNecessityClassId)};
        }

        @Override
        public String getTypeTag() {
            return REQUEST_TAG;
        }
    }


}
