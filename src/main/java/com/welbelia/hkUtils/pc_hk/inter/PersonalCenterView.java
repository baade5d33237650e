package com.welbelia.hkUtils.pc_hk.inter;

/**
 * Personal centre page: shows the user again after the avatar was replaced.
 */
public interface PersonalCenterView extends UpdateUserInfoView {

    /**
     * @param userLoginBeanStr the user JSON returned by EditUserAvatar
     */
    void showAfterEditUserAvatar(String userLoginBeanStr);
}
