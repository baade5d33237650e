/*
 * Describes two house-list requests as HttpRequestable objects, each built through a static
 * getInstance factory over private constructors. Each one supplies a remote method name, its named
 * arguments and a type tag. Both send the caller's token and the module's current server language.
 * They differ only in keying the lookup on the user id or on the user name.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model;

import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;

/**
 * House lists used by the report form: every house of the estate for staff (GetNCHouseList), and
 * the owner's own houses looked up by the owner's name (GetUserNCHouseList).
 */
public class ContactUsInterfaceList {

    /**
     * All houses: ResultData is a JSON array of HouseIdData (HouseId, HouseNum, CompanyName).
     */
    public static class GetNCHouseList implements HttpRequestable {
        private final String mUserId;
        private final String mUserToken;

        /**
         * Private, so getInstance is the only way to build the request.
         */
        private GetNCHouseList(String userId, String userToken) {
            mUserId = userId;
            mUserToken = userToken;
        }

        public static GetNCHouseList getInstance(String userId, String userToken) {
            return new GetNCHouseList(userId, userToken);
        }

        @Override
        public String getMethodName() {
            // This equals the simple class name that getTypeTag returns, but the two are separate:
            // renaming the class changes the tag and leaves this method name unchanged.
            return "GetNCHouseList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The argument names are case-sensitive as written ("userId" but "UserToken"). The
            // language id is read each time the arguments are built, so a language change after
            // construction is still sent.
            return new RequestArg[]{
                    new RequestArg("userId", mUserId),
                    new RequestArg("UserToken", mUserToken),
                    new RequestArg("Language", MalfunctionModule.getLanguageId4server())
            };
        }

        @Override
        public String getTypeTag() {
            return GetNCHouseList.class.getSimpleName();
        }
    }

    /**
     * The houses of one owner: ResultData is a JSON array of UserHouseIdData (HouseId, HouseNum).
     */
    public static class GetUserNCHouseList implements HttpRequestable {
        private final String mUserName;
        private final String mUserToken;

        private GetUserNCHouseList(String userName, String userToken) {
            mUserName = userName;
            mUserToken = userToken;
        }

        public static GetUserNCHouseList getInstance(String userName, String userToken) {
            return new GetUserNCHouseList(userName, userToken);
        }

        @Override
        public String getMethodName() {
            return "GetUserNCHouseList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Same shape as GetNCHouseList except that the key argument is "userName", taken from
            // the owner's name rather than an id.
            return new RequestArg[]{
                    new RequestArg("userName", mUserName),
                    new RequestArg("UserToken", mUserToken),
                    new RequestArg("Language", MalfunctionModule.getLanguageId4server())
            };
        }

        @Override
        public String getTypeTag() {
            return GetUserNCHouseList.class.getSimpleName();
        }
    }
}
