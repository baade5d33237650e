package com.welbelia.hkUtils.pc_hk.inter;

/**
 * Personal information page (phone and e-mail).
 */
public interface PersonalInformationView extends UpdateUserInfoView {

    /**
     * @param userLoginBeanStr the user JSON returned by EditUserInfo
     */
    void doAfterRequestSucc(String userLoginBeanStr);
}
