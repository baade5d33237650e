/*
 * Holds request bases for the order part; the one here builds paged requests that carry a user
 * token.
 */
package com.welbelia.ecommerce.function.e_commerce.order;

import com.welbelia.mainland.publibs.personalcenter.RequestableHelper;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;

/**
 * Request bases of the order part that take the user's token itself rather than a User.
 */
public class ServerInterfaceList {

    /**
     * A paged request in the user's name: "UserToken" first, then the subclass's own arguments
     * (which may use page and dtNow).
     */
    public static abstract class UserMutiPageRequester extends MutiPageRequester {

        private final String mUserToken;

        /**
         * page and dtNow go to MutiPageRequester; the token is kept apart so getHttpRequestArgs
         * can add it to each request.
         */
        protected UserMutiPageRequester(String userToken, long page, String dtNow) {
            super(page, dtNow);
            mUserToken = userToken;
        }

        public String getUserToken() {
            return mUserToken;
        }

        /**
         * The subclass's own arguments, without UserToken.
         */
        protected abstract RequestArg[] getInterfaceArgs();

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The token is joined to the subclass's arguments on every call, so each request built
            // from this class carries it without the subclass listing it.
            return RequestableHelper.insertUserTokenArg(getInterfaceArgs(), mUserToken);
        }
    }
}
