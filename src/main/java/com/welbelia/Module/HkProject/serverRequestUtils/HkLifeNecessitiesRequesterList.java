/*
 * Request descriptors for necessity data. Each one holds its parameters and implements
 * HttpRequestable, returning the server method name, the named arguments and a type tag. The
 * classes only describe a call: sending it and parsing the reply are done by whichever code passes
 * them to the request machinery. GetNecessityClassList is keyed by estate, GetNecessity by class
 * id, and GetNecessityByNecessityId by a single necessity id.
 */
package com.welbelia.Module.HkProject.serverRequestUtils;

import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;

public class HkLifeNecessitiesRequesterList {

    public static class GetNecessityClassList implements HttpRequestable{
        /**
         * Computed once per class from its simple name, so renaming the class changes the tag.
         */
        private static final String REQUEST_TAG = GetNecessityClassList.class.getSimpleName();

        private String mEstate;
        public GetNecessityClassList(String estate){
            mEstate = estate;
        }
        @Override
        public String getMethodName() {
            return "GetNecessityClassList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The estate code is the only argument. A null estate is passed through unchanged.
            return new RequestArg[]{
                    new RequestArg("Estate",mEstate)
            };
        }

        @Override
        public String getTypeTag() {
            return REQUEST_TAG;
        }
    }

    public static class GetNecessity  implements HttpRequestable {
        private static final String REQUEST_TAG = GetNecessity.class.getSimpleName();
        private long mNecessityClassId;
        public GetNecessity(long necessityClassId){
            mNecessityClassId = necessityClassId;
        }

        @Override
        public String getMethodName() {
            return "GetNecessity";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            // The argument key starts with a lowercase letter here, unlike "NecessityId" below.
            // Keys are sent exactly as written, so each must match the server's own name.
            return new RequestArg[]{
                    new RequestArg("necessityClassId",mNecessityClassId)
            };
        }

        @Override
        public String getTypeTag() {
            return REQUEST_TAG;
        }
    }

    public static class GetNecessityByNecessityId  implements HttpRequestable {
        private static final String REQUEST_TAG = GetNecessity.class.getSimpleName();
        private long mNecessityId;
        public GetNecessityByNecessityId(long necessityId){
            mNecessityId = necessityId;
        }

        @Override
        public String getMethodName() {
            return "GetNecessityByNecessityId";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            // Only the necessity id is sent; no estate is needed for this lookup.
            return new RequestArg[]{
                    new RequestArg("NecessityId",mNecessityId)
            };
        }

        @Override
        public String getTypeTag() {
            return REQUEST_TAG;
        }
    }
}
