/*
 * Keeps the User and rebuilds the argument array on every getHttpRequestArgs call, combining the
 * subclass's getInterfaceArgs with the user's token through RequestableHelper.
 */
package com.welbelia.mainland.publibs.personalcenter;

import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;

/**
 * 需要用戶身份的分頁請求：參數為 "UserToken" 在前，接着是子類的接口參數（其中可用 page 和 dtNow）。
 */
public abstract class UserMutiPageRequester extends MutiPageRequester {

    private final User mUser;

    protected UserMutiPageRequester(User user, long page, String dtNow) {
        super(page, dtNow);
        mUser = user;
    }

    /**
     * 子類自己的接口參數，不含UserToken
     */
    protected abstract RequestArg[] getInterfaceArgs();

    @Override
    public RequestArg[] getHttpRequestArgs() {
        // The token is read at call time, so if the same User object's token changes, the next
        // page request uses the new one.
        return RequestableHelper.insertUserTokenArg(getInterfaceArgs(), mUser.getUserToken());
    }
}
