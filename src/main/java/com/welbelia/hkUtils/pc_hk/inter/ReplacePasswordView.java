package com.welbelia.hkUtils.pc_hk.inter;

/**
 * Change-password page.
 */
public interface ReplacePasswordView extends UpdateUserInfoView {

    /**
     * @param baseResultDataBean the raw EditPassword result
     */
    void doAfterRequestSucc(String baseResultDataBean);
}
