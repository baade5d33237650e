package com.welbelia.mainland.publibs.personalcenter;

import com.welbelia.Module.bean.UserInterface;

/**
 * 個人中心的登入用戶（商城等大陸模組使用）。它同時是一個 UserInterface，
 * 可直接用於需要 UserInterface 的請求。
 */
public interface User extends UserInterface {

    /**
     * 暱稱
     */
    String getNickName();
}
