package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulUserView;
import com.welbelia.utils.mvp.BaseView;

/**
 * Changing the status of a defect form.
 */
public interface DefectUpdateStatusOperatorView extends BaseView, UserBadAuthorityView<UserInterface>, FulUserView {

    /**
     * @param doType the status change that went through (2 complete, 3/4 acceptance pass/reject, 5/6 check pass/reject)
     */
    void showUpdateStatusSuccUi(int doType);
}
