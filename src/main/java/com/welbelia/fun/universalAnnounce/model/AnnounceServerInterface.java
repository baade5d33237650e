/*
 * Describes three server calls: the content of one notice, a paged notice list for one class, and
 * the list of notice classes. Each sends the user id, token, client type, language and an estate
 * id. Each class pairs a fixed method name with a RequestArg array that it builds from its fields
 * every time getHttpRequestArgs runs.
 */
package com.welbelia.fun.universalAnnounce.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;

public class AnnounceServerInterface {

    public static class GetNoticeContent implements HttpRequestable {
        /**
         * The simple class name serves as the type tag here; the other two requests in this class
         * return null instead.
         */
        private static final String REQUEST_TAG = GetNoticeContent.class.getSimpleName();

        private long mNoticeId;
        private String mUserId;
        private String mUsertoken;
        private long mClientType;
        private long mLanguage;
        private String EstateId;

        public GetNoticeContent(long noticeId, String userId, String userToken, long clientType, long language, String estateId) {
            this.mNoticeId = noticeId;
            this.mUserId = userId;
            this.mUsertoken = userToken;
            this.mClientType = clientType;
            this.mLanguage = language;
            this.EstateId = estateId;
        }

        @Override
        public String getMethodName() {
            return "GetNoticeContent";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Argument names are passed exactly as written. Mixed casing such as noticeId next to
            // UserToken is part of the request.
            return new RequestArg[]{new RequestArg("noticeId", mNoticeId),
                    new RequestArg("userId", mUserId),
                    new RequestArg("UserToken", mUsertoken),
                    new RequestArg("ClientType", mClientType),
                    new RequestArg("Language", mLanguage),
                    new RequestArg("EstateId", EstateId)};
        }

        @Override
        public String getTypeTag() {
            return REQUEST_TAG;
        }
    }

    /**
     * Paged request. Its page and server time live in the MutiPageRequester superclass rather than
     * in fields of its own.
     */
    public static class GetNoticeListByClassId extends MutiPageRequester {

        private long noticeClassId;
        private String userId;
        private String UserToken;
        private int ClientType;
        private int Language;
        private String EstateId;

        public GetNoticeListByClassId(String currentServerTime, int page, long noticeClassId, String userId, String userToken, int clientType, int language, String estateId) {
            // The constructor takes the server time before the page, but the superclass takes them
            // the other way round.
            super(page, currentServerTime);
            this.noticeClassId = noticeClassId;
            this.userId = userId;
            this.UserToken = userToken;
            this.ClientType = clientType;
            this.Language = language;
            this.EstateId = estateId;
        }

        @Override
        public String getMethodName() {
            return "GetNoticeListByClassId";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // CurrentServerTime and page are read from the inherited dtNow and page fields each
            // time the array is built.
            return new RequestArg[]{new RequestArg("CurrentServerTime", dtNow),
                    new RequestArg("page", page),
                    new RequestArg("noticeClassId", noticeClassId),
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language),
                    new RequestArg("EstateId", EstateId)};
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        /**
         * Builds the request for page 1 with a fixed starting server-time string. userInfo must
         * not be null, because its id and token are read here.
         */
        public static GetNoticeListByClassId getInstance(long noticeClassId, UserInterface userInfo, int clientType, int language, String EstateId) {
            return new GetNoticeListByClassId("2015-08-01T00:00:00", 1, noticeClassId, userInfo.getUserId(), userInfo.getUserToken(), clientType, language, EstateId);
        }


    }

    /**
     * Unpaged request for the class list. Every value is fixed at construction.
     */
    public static class GetNoticeClassList implements HttpRequestable {

        private String userId;
        private String UserToken;
        private int ClientType;
        private int Language;
        private String EstateId;

        public GetNoticeClassList(String userId, String userToken, int clientType, int language, String estateId) {
            this.userId = userId;
            this.UserToken = userToken;
            this.ClientType = clientType;
            this.Language = language;
            this.EstateId = estateId;
        }

        @Override
        public String getMethodName() {
            return "GetNoticeClassList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language),
                    new RequestArg("EstateId", EstateId)};
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }
}
