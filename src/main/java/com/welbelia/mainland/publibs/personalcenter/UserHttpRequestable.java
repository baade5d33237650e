/*
 * Narrows the parent's constructor so that a personal-centre User is what builds the request.
 */
package com.welbelia.mainland.publibs.personalcenter;

/**
 * 以個人中心的 User 構造的用戶請求：參數為 "UserToken" 在前，接着是子類的接口參數。
 */
public abstract class UserHttpRequestable extends com.welbelia.Module.moduleImpl.model.dataSource.UserHttpRequestable {

    public UserHttpRequestable(User user) {
        super(user);
    }
}
