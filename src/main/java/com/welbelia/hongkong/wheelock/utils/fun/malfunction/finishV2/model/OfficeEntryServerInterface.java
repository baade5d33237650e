/*
 * Request descriptors for the malfunction server calls. Each HttpRequestable names a remote method
 * and lists its named arguments, and the request layer builds the call from them. GetOtherInfo
 * sends one type value; GetMalfunctionDetail sends a type, user id, malfunction id and token.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.finishV2.model;

import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;

public class OfficeEntryServerInterface {
    public static class GetOtherInfo implements HttpRequestable {
        private final int mType;

        public GetOtherInfo(int type) {
            mType = type;
        }

        @Override
        public String getMethodName() {
            return "GetOtherInfo";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // This request spells its key "Type" while the detail request uses "type"; argument
            // names are sent exactly as written.
            return new RequestArg[]{
                    new RequestArg("Type", mType)
            };
        }

        @Override
        public String getTypeTag() {
            // No type tag is given, for either request.
            return null;
        }
    }

    public static class GetMalfunctionDetail implements HttpRequestable {
        private int mType;
        private String userId;
        private String malfunctionId;
        private String UserToken;

        public GetMalfunctionDetail(int type, String userId, String malfunctionId, String userToken) {
            mType = type;
            this.userId = userId;
            this.malfunctionId = malfunctionId;
            UserToken = userToken;
        }

        @Override
        public String getMethodName() {
            return "GetMalfunctionDetail";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Arguments are listed in a fixed order, and the constructor does not check for null
            // ids or token.
            return new RequestArg[]{
                    new RequestArg("type", mType),
                    new RequestArg("userId", userId),
                    new RequestArg("malfunctionId", malfunctionId),
                    new RequestArg("UserToken", UserToken),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }
}
