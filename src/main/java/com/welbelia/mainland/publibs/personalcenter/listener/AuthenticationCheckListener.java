package com.welbelia.mainland.publibs.personalcenter.listener;

import com.welbelia.mainland.publibs.personalcenter.User;

/**
 * 用戶認證檢查的結果
 */
public interface AuthenticationCheckListener {

    /**
     * 用戶已登入並通過認證
     */
    void onAuthenticationSucc(User user);

    /**
     * 未登入或未通過認證
     *
     * @param IsKeeping 是否仍停留在認證流程中（例如已打開認證頁面）
     */
    void onAuthenticationFail(boolean IsKeeping);
}
