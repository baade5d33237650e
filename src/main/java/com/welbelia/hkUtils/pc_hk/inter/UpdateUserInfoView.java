/*
 * View contract joining the bad-authority user view with one callback that receives the fetched
 * user info as raw JSON text.
 */
package com.welbelia.hkUtils.pc_hk.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;

/**
 * Receives the current user's info, as the raw user JSON string, after
 * {@link com.welbelia.hkUtils.pc_hk.presenter.UpdateUserInfoPresenter} has fetched it for the
 * page's user (getUser_2).
 */
public interface UpdateUserInfoView extends UserBadAuthorityView<UserInterface> {

    /**
     * The string arrives unparsed, so each view decides how to read it.
     */
    void doAfterGetUserInfo(String userLoginBeanStr);
}
