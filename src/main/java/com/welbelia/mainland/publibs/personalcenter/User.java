/*
 * Only a contract: each property is a getter and setter pair with no behaviour shown. The token
 * used by user requests comes from UserInterface, not from here.
 */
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

    void setNickName(String nickName);

    boolean isVisitor();

    void setIsVisitor(boolean visitor);

    /**
     * 是否已設置支付密碼
     */
    boolean isHasPayPwd();

    void setHasPayPwd(boolean hasPayPwd);

    long getGroupId();

    void setGroupId(long groupId);

    String getAppUserChiName();

    void setAppUserChiName(String appUserChiName);

    String getIdCard();

    void setIdCard(String idCard);

    /**
     * 已認證的屋苑id，以逗號分隔
     */
    String getVerifiedEstateIdList();

    void setVerifiedEstateIdList(String verifiedEstateIdList);
}
