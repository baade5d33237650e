/*
 * Builds the request descriptors for the inbox's server calls: one nested class per remote method,
 * each implementing HttpRequestable. Each class stores its arguments in fields when it is built.
 * It then reports a method name, an ordered array of named RequestArg values, and a type tag equal
 * to its own simple class name. Callers build one through a constructor or a static factory; the
 * factories fill in ClientType as 2 and convert user objects or DateTime values into the plain
 * fields. The classes share no state with each other.
 */
package com.welbelia.InboxModule.model;

import com.welbelia.Module.bean.UserInfo;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;

import org.joda.time.DateTime;

public class InboxInterface {
    /**
     * Request for the content of a single notice. The user id and token are sent with it, and
     * ClientType is fixed at 2 inside the constructor rather than supplied by a factory.
     */
    public static class GetNoticeContent implements HttpRequestable
    {
        private long mNoticeId;
        private String mUsertoken;
        private String mUserId;
        private long mClientType;
        private long mLanguage;

        /**
         * The user id comes before the token here, and both are Strings, so swapping them at a
         * call site still compiles but sends the wrong values.
         */
        public GetNoticeContent (long aNoticeId, String aUserId, String aUsertoken, long aLanguage) {
            mNoticeId   = aNoticeId;
            mUserId     = aUserId;
            mUsertoken  = aUsertoken;
            mClientType = 2;
            mLanguage   = aLanguage;
        }

        @Override
        public String getMethodName()
        {
            return "GetNoticeContent";
        }

        @Override
        public RequestArg [] getHttpRequestArgs()
        {
            return new RequestArg[] {
                    new RequestArg("noticeId", mNoticeId),
                    new RequestArg("userId", mUserId),
                    new RequestArg("UserToken", mUsertoken),
                    new RequestArg("ClientType", mClientType),
                    new RequestArg("Language", mLanguage)

            };
        }
        /**
         * The simple name is computed once, when the class is initialised, and reused by
         * getTypeTag; the sibling classes call getSimpleName on every request instead, with the
         * same result.
         */
        private static final String REQUEST_TAG = GetNoticeContent.class.getSimpleName();

        @Override
        public String getTypeTag()
        {
            return REQUEST_TAG;
        }
    }

    /**
     * Request that checks favourites for an estate. The merchant and necessity ids each travel as
     * one string, exactly as the caller formats them.
     */
    public static class CheckFavouriteReturnData implements HttpRequestable {

        /**
         * The fields are package-private with no accessors, so they are read only by
         * getHttpRequestArgs or by code in the same package.
         */
        String EstateCode;
        String MerchantIdList;
        String NecessityIdList;
        long ClientType;
        long Language;

        public CheckFavouriteReturnData (String aEstateCode, String aMerchantIdList, String aNecessityIdList, long aClientType, long aLanguage ) {
            EstateCode      = aEstateCode;
            MerchantIdList  = aMerchantIdList;
            NecessityIdList = aNecessityIdList;
            ClientType      = aClientType;
            Language        = aLanguage;
        }

        @Override
        public String getMethodName() {
            return "CheckFavouriteReturnData";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[] {
                    new RequestArg("EstateCode",EstateCode),
                    new RequestArg("MerchantIdList", MerchantIdList),
                    new RequestArg("NecessityIdList", NecessityIdList),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language)
            };
        }

        @Override
        public String getTypeTag() {

            return CheckFavouriteReturnData.class.getSimpleName();
        }

        /**
         * Factory that fixes ClientType at 2, so callers supply only the estate, the two id
         * strings and the language.
         */
        public static  CheckFavouriteReturnData getInstance (String aEstateCode, String aMerchantIdList, String aNecessityIdList,long aLanguage) {
            return new CheckFavouriteReturnData(aEstateCode, aMerchantIdList, aNecessityIdList, 2, aLanguage );
        }
    }

    /**
     * Request for shop updates in one class of an estate since a given time. The time is kept as
     * the caller's string with no parsing or formatting.
     */
    public static class InboxupdateForShopReturnData implements HttpRequestable {
        String Estate;
        String ClassEngName;
        String LastUpdateTime;
        long Language;

        public InboxupdateForShopReturnData (String aEstate, String aClassEngName, String aDateTime, long aLanguage ) {
            Estate          = aEstate;
            ClassEngName    = aClassEngName;
            LastUpdateTime = aDateTime;
            Language        = aLanguage;
        }

        @Override
        public String getMethodName() {
            return "InboxupdateForShopReturnData";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("Estate", Estate),
                    new RequestArg("ClassEngName", ClassEngName),
                    new RequestArg("LastUpdateTime", LastUpdateTime),
                    new RequestArg("Language", Language)
            };
        }

        @Override
        public String getTypeTag() {
            return InboxupdateForShopReturnData.class.getSimpleName();
        }

        /**
         * The factory takes the language before the time, while the constructor takes the time
         * before the language, so it reorders them. For example, getInstance("E1","Food",1,"t")
         * calls the constructor as ("E1","Food","t",1).
         */
        public static  InboxupdateForShopReturnData getInstance (String aEstateCode, String aClassEngName,long aLanguage,String aLastUpdateTime) {
            return new InboxupdateForShopReturnData(aEstateCode, aClassEngName, aLastUpdateTime,aLanguage );
        }





    }


    /**
     * Request that checks, for several classes and classify entries at once, whether updates exist
     * since a given time. Language is an int here, unlike the long used in the other shop
     * requests.
     */
    public static class CheckUpdateReturnBoolListForShopReturnData implements HttpRequestable {
        String Estate;
        long Type;
        String ClassEngNameList;
        String ClassifyList;
        String LastUpdateTime;
        int Language;

        /**
         * LastUpdateTime receives aDateTime unchanged; only the factories below convert a DateTime
         * into this string.
         */
        public CheckUpdateReturnBoolListForShopReturnData (String aEstateCode, long aType, String aClassEngNameList,String aClassifyList,  String aDateTime, int aLanguage ) {
            Estate      = aEstateCode;
            Type        = aType;
            ClassEngNameList  = aClassEngNameList;
            ClassifyList = aClassifyList;
            LastUpdateTime = aDateTime;
            Language        = aLanguage;
        }

        @Override
        public String getMethodName() {
            return "CheckUpdateReturnBoolListForShopReturnData";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[] {
                    new RequestArg("Estate",Estate),
                    new RequestArg("Type",Type),
                    new RequestArg("ClassEngNameList", ClassEngNameList),
                    new RequestArg("ClassifyList", ClassifyList),
                    new RequestArg("LastUpdateTime", LastUpdateTime),
                    new RequestArg("Language", Language)
            };
        }

        @Override
        public String getTypeTag() {

            return CheckUpdateReturnBoolListForShopReturnData.class.getSimpleName();
        }

        /**
         * Shortcut for a check by class names only: Type is sent as 0 and ClassifyList as an empty
         * string. The time becomes Joda's ISO-8601 text through toString(), so a null aDateTime
         * throws NullPointerException here.
         */
        public static  CheckUpdateReturnBoolListForShopReturnData getClassEngNameListInstance (String aEstateCode, String aClassEngNameList,int aLanguage, DateTime aDateTime) {
            return new CheckUpdateReturnBoolListForShopReturnData(aEstateCode, (long) 0, aClassEngNameList, "", aDateTime .toString(), aLanguage );
        }
        public static  CheckUpdateReturnBoolListForShopReturnData getInstance (String aEstateCode, long aType,String aClassEngNameList, String aClassifyList,int aLanguage, DateTime aDateTime) {
            new DateTime(2011,1,1,1,11);
            // All caller values are passed straight through. The time is converted with
            // DateTime.toString(), as in the factory above.
            return new CheckUpdateReturnBoolListForShopReturnData(aEstateCode, aType, aClassEngNameList, aClassifyList, aDateTime .toString(), aLanguage );
        }





    }





    /**
     * Request that checks which notices in a list the user has marked as favourites, scoped to an
     * estate and carrying the user's id and token.
     */
    public static class CheckFavourite implements HttpRequestable {


        String NoticeIdList;
        String userId;
        String UserToken;
        int ClientType;
        int Language;
        private String EstateId;



        /**
         * The ClientType and language values go out exactly as given; the factory below is what
         * pins ClientType to 2.
         */
        public CheckFavourite(String NoticeIdList, String _userId, String userToken, int clientType, int language, String aEstateId) {

            this.NoticeIdList = NoticeIdList;

            userId = _userId;
            UserToken = userToken;
            ClientType = clientType;
            Language = language;
            this.EstateId = aEstateId;
        }



        @Override
        public String getMethodName() {
            return "CheckFavourite";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // EstateId is appended last, after the user credentials and the client and language
            // values.
            return new RequestArg[] {
                    new RequestArg("NoticeIdList", NoticeIdList),
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language),
                    new RequestArg("EstateId", EstateId)


            };
        }

        @Override
        public String getTypeTag() {
            return CheckFavourite.class.getSimpleName();
        }

        /**
         * The id and token are read from aUserInfo at the moment of the call, so later changes to
         * that object do not reach this request. A null aUserInfo throws NullPointerException.
         */
        public static CheckFavourite getInstance(String aNoticeIdList,
                                                          final UserInfo aUserInfo,
                                                          final int aLanguage,
                                                          final String aEstateId) {
            return new CheckFavourite(aNoticeIdList,aUserInfo.getUserId(), aUserInfo.getUserToken(),2,aLanguage,aEstateId);
        }
    }


    /**
     * Request for notices updated since LastUpdateTime. It has the same six fields and arguments
     * as CheckupdateForNotice and differs only in method name and type tag.
     */
    public static class InboxupdateForNotice implements HttpRequestable {


        String LastUpdateTime;
        String userId;
        String UserToken;
        int ClientType;
        int Language;
        private String EstateId;



        public InboxupdateForNotice(String lastUpdateTime, String _userId, String userToken, int clientType, int language, String aEstateId) {
            LastUpdateTime = lastUpdateTime;
            userId = _userId;
            UserToken = userToken;
            ClientType = clientType;
            Language = language;
            this.EstateId = aEstateId;
        }



        @Override
        public String getMethodName() {
            return "InboxupdateForNotice";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[] {
                    new RequestArg("LastUpdateTime", LastUpdateTime),
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language),
                    new RequestArg("EstateId", EstateId)


            };
        }

        @Override
        public String getTypeTag() {
            return InboxupdateForNotice.class.getSimpleName();
        }

        /**
         * The user id and token are taken from aUserInterface at the moment of the call, and
         * ClientType is fixed at 2.
         */
        public static InboxupdateForNotice getInstance(UserInterface aUserInterface, int aLanguage, String aLastUpdateTime, String aEstateId) {
            return new InboxupdateForNotice(aLastUpdateTime,aUserInterface.getUserId(), aUserInterface.getUserToken(),2,aLanguage,aEstateId);
        }
    }


    /**
     * Request that checks whether notices changed since LastUpdateTime. Its argument layout
     * matches InboxupdateForNotice field for field.
     */
    public static class CheckupdateForNotice implements HttpRequestable {


        String LastUpdateTime;
        String userId;
        String UserToken;
        int ClientType;
        int Language;
        private String EstateId;



        public CheckupdateForNotice(String lastUpdateTime, String _userId, String userToken, int clientType, int language, String aEstateId) {
            LastUpdateTime = lastUpdateTime;
            userId = _userId;
            UserToken = userToken;
            ClientType = clientType;
            Language = language;
            this.EstateId = aEstateId;
        }



        @Override
        public String getMethodName() {
            return "CheckupdateForNotice";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[] {
                    new RequestArg("LastUpdateTime", LastUpdateTime),
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language),
                    new RequestArg("EstateId", EstateId)


            };
        }

        @Override
        public String getTypeTag() {
            return CheckupdateForNotice.class.getSimpleName();
        }

        /**
         * Same construction as InboxupdateForNotice.getInstance: it pulls the credentials from the
         * user object and fixes ClientType at 2.
         */
        public static CheckupdateForNotice getInstance(UserInterface aUserInterface, int aLanguage, String aLastUpdateTime, String aEstateId) {
            return new CheckupdateForNotice(aLastUpdateTime,aUserInterface.getUserId(), aUserInterface.getUserToken(),2,aLanguage,aEstateId);
        }
    }
}
