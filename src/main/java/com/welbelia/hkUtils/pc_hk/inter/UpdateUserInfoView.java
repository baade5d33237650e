package com.welbelia.hkUtils.pc_hk.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * Receives the current user's info, as the raw user JSON string, after
 * {@link com.welbelia.hkUtils.pc_hk.presenter.UpdateUserInfoPresenter} has fetched it.
 */
public interface UpdateUserInfoView extends BaseView {

    void doAfterGetUserInfo(String userLoginBeanStr);
}
