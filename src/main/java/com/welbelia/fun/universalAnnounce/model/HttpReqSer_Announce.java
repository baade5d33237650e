/*
 * Defines the same three server calls as the estate-aware request classes, minus the EstateId
 * argument. Here the user id is a long, and client type and language are long values. Every
 * request returns its simple class name as its type tag. The paged list request carries the page
 * and server time it inherits from MutiPageRequester.
 */
package com.welbelia.fun.universalAnnounce.model;

import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;

public class HttpReqSer_Announce {

    public static class GetNoticeContent implements HttpRequestable {
        /**
         * Tag taken from the class name, so the tag string changes if the class is renamed.
         */
        private static final String REQUEST_TAG = GetNoticeContent.class.getSimpleName();

        private long mNoticeId;
        private String mUserId;
        private String mUsertoken;
        private long mClientType;
        private long mLanguage;

        /**
         * Client type and language are held as long, so RequestArg receives long values for them.
         */
        public GetNoticeContent(long noticeId, String userId, String userToken, long clientType, long language) {
            this.mNoticeId = noticeId;
            this.mUserId = userId;
            this.mUsertoken = userToken;
            this.mClientType = clientType;
            this.mLanguage = language;
        }

        @Override
        public String getMethodName() {
            return "GetNoticeContent";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{new RequestArg("noticeId", mNoticeId),
                    new RequestArg("userId", mUserId),
                    new RequestArg("UserToken", mUsertoken),
                    new RequestArg("ClientType", mClientType),
                    new RequestArg("Language", mLanguage)};
        }

        @Override
        public String getTypeTag() {
            return REQUEST_TAG;
        }
    }

    public static class GetNoticeListByClassId extends MutiPageRequester {
        private static final String REQUEST_TAG = GetNoticeListByClassId.class.getSimpleName();

        private long noticeClassId;
        private long mUserId;
        private String mUsertoken;
        private long mClientType;
        private long mLanguage;

        /**
         * Starts at page 1 with a fixed starting server-time string. The paging fields can then be
         * advanced on the same instance.
         */
        public static GetNoticeListByClassId newFirstInstance(long noticeClassId, long userId, String usertoken, long clientType, long language) {
            return new GetNoticeListByClassId(1, "2015-08-01T00:00:00", noticeClassId, userId, usertoken, clientType, language);
        }

        public GetNoticeListByClassId(long page, String dtNow, long noticeClassId, long userId, String usertoken, long clientType, long language) {
            // Here page precedes the server time in both the constructor and the superclass call.
            super(page, dtNow);
            this.noticeClassId = noticeClassId;
            this.mUserId = userId;
            this.mUsertoken = usertoken;
            this.mClientType = clientType;
            this.mLanguage = language;
        }

        @Override
        public String getMethodName() {
            return "GetNoticeListByClassId";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // CurrentServerTime and page come from the inherited dtNow and page fields at the
            // moment the array is built.
            return new RequestArg[]{new RequestArg("CurrentServerTime", dtNow),
                    new RequestArg("page", page),
                    new RequestArg("noticeClassId", noticeClassId),
                    new RequestArg("userId", mUserId),
                    new RequestArg("UserToken", mUsertoken),
                    new RequestArg("ClientType", mClientType),
                    new RequestArg("Language", mLanguage)};
        }

        @Override
        public String getTypeTag() {
            return REQUEST_TAG;
        }
    }

    public static class GetNoticeClassList implements HttpRequestable {
        /**
         * Unlike the estate-aware class-list request, this one supplies a non-null tag.
         */
        private static final String REQUEST_TAG = GetNoticeClassList.class.getSimpleName();

        private long mUserId;
        private String mUsertoken;
        private long mClientType;
        private long mLanguage;

        public GetNoticeClassList(long userId, String userToken, long clientType, long language) {
            this.mUserId = userId;
            this.mUsertoken = userToken;
            this.mClientType = clientType;
            this.mLanguage = language;
        }

        @Override
        public String getMethodName() {
            return "GetNoticeClassList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Four arguments only; no estate id is sent.
            return new RequestArg[]{new RequestArg("userId", mUserId),
                    new RequestArg("UserToken", mUsertoken),
                    new RequestArg("ClientType", mClientType),
                    new RequestArg("Language", mLanguage)};
        }

        @Override
        public String getTypeTag() {
            return REQUEST_TAG;
        }
    }
}
