/*
 * Declares the single page callback for a staff check of a defect form, on top of the shared view,
 * bad-authority and user contracts.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulUserView;
import com.welbelia.utils.mvp.BaseView;

/**
 * Staff check of a defect form.
 */
public interface DefectCheckOperatorView extends BaseView, UserBadAuthorityView<UserInterface>, FulUserView {

    void showSubmitCheckSuccUi();
}
