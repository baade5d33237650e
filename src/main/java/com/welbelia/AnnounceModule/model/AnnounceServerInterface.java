/*
 * Describes three calls to the announcement service as request objects. Each one gives a fixed
 * method name, an array of named arguments built from its fields, and a tag equal to its class
 * name. GetNoticeClassList and GetNoticeContent implement HttpRequestable directly.
 * GetNoticeListByClassId extends MutiPageRequester so its page and server time can change between
 * requests. None of the classes sends anything itself; they only hold values.
 */
package com.welbelia.AnnounceModule.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;

/**
 * The announcement calls of the estate background service. Argument names are sent as written, so
 * they must match the server's parameter names.
 */
public class AnnounceServerInterface {

    /**
     * The classes of the estate's notices, with their notice counts.
     */
    public static class GetNoticeClassList implements HttpRequestable {
        /**
         * The fully qualified class name; a subclass that does not override getTypeTag reports
         * this same tag.
         */
        private static final String REQUEST_TAG = GetNoticeClassList.class.getName();

        private String userId;
        private String UserToken;
        private int ClientType;
        private int Language;
        private String EstateId;

        /**
         * Values are stored as given; nothing is checked for null.
         */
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
            // Builds a fresh array from the fields on every call, always in the same order of five
            // arguments.
            return new RequestArg[]{new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language),
                    new RequestArg("EstateId", EstateId)};
        }

        @Override
        public String getTypeTag() {
            return REQUEST_TAG;
        }
    }

    /**
     * One page of a class's notices. page and dtNow live in MutiPageRequester, so setPage and
     * setDtNow on a reused instance change the next request.
     */
    public static class GetNoticeListByClassId extends MutiPageRequester {
        private static final String REQUEST_TAG = GetNoticeListByClassId.class.getName();

        private long noticeClassId;
        private String userId;
        private String UserToken;
        private int ClientType;
        private int Language;
        private String EstateId;

        public GetNoticeListByClassId(String currentServerTime, int page, long noticeClassId, String userId,
                                      String userToken, int clientType, int language, String estateId) {
            // MutiPageRequester takes the page first and the time second, the reverse of this
            // constructor's parameter order.
            super(page, currentServerTime);
            this.noticeClassId = noticeClassId;
            this.userId = userId;
            this.UserToken = userToken;
            this.ClientType = clientType;
            this.Language = language;
            this.EstateId = estateId;
        }

        /**
         * Starts at page 1 with the first-page server time.
         */
        public static GetNoticeListByClassId getInstance(long noticeClassId, UserInterface userInfo, int clientType,
                                                         int language, String estateId) {
            // Reads the user id and token from userInfo once, here. A later change to userInfo
            // does not reach this instance, and a null userInfo throws NullPointerException.
            return new GetNoticeListByClassId("2015-08-01T00:00:00", 1, noticeClassId, userInfo.getUserId(),
                    userInfo.getUserToken(), clientType, language, estateId);
        }

        @Override
        public String getMethodName() {
            return "GetNoticeListByClassId";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // dtNow and page are the inherited fields, read at call time, so the latest setPage
            // and setDtNow calls on this instance decide what is sent.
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
            return REQUEST_TAG;
        }
    }

    /**
     * One notice's content.
     */
    public static class GetNoticeContent implements HttpRequestable {
        private static final String REQUEST_TAG = GetNoticeContent.class.getName();

        private long mNoticeId;
        private String mUserId;
        private String mUserToken;
        /**
         * ClientType and Language are held as long here but as int in the other two requests, so
         * int values passed in widen without a cast.
         */
        private long mClientType;
        private long mLanguage;
        private String mEstateId;

        public GetNoticeContent(long noticeId, String userId, String userToken, long clientType, long language, String estateId) {
            mNoticeId = noticeId;
            mUserId = userId;
            mUserToken = userToken;
            mClientType = clientType;
            mLanguage = language;
            mEstateId = estateId;
        }

        @Override
        public String getMethodName() {
            return "GetNoticeContent";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{new RequestArg("noticeId", mNoticeId),
                    new RequestArg("userId", mUserId),
                    new RequestArg("UserToken", mUserToken),
                    new RequestArg("ClientType", mClientType),
                    new RequestArg("Language", mLanguage),
                    new RequestArg("EstateId", mEstateId)};
        }

        @Override
        public String getTypeTag() {
            return REQUEST_TAG;
        }
    }
}
