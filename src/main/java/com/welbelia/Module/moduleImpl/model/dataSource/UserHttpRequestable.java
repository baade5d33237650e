/*
 * Subclasses supply only their own arguments. The user's token is read afresh on every
 * getHttpRequestArgs call, so the token used is whatever the user object holds at request time,
 * not the one it held at construction.
 */
package com.welbelia.Module.moduleImpl.model.dataSource;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.mainland.publibs.personalcenter.RequestableHelper;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;

/**
 * 需要用戶身份的請求：參數為 "UserToken" 在前，接着是子類的接口參數。
 */
public abstract class UserHttpRequestable implements HttpRequestable {

    private final UserInterface mUser;

    public UserHttpRequestable(UserInterface user) {
        mUser = user;
    }

    /**
     * 子類自己的接口參數，不含UserToken
     */
    protected abstract RequestArg[] getInterfaceArgs();

    @Override
    public RequestArg[] getHttpRequestArgs() {
        return RequestableHelper.insertUserTokenArg(getInterfaceArgs(), mUser.getUserToken());
    }
}
