/*
 * Declares what a view deleting matters of a defect form must do: show that the deletion went
 * through and leave the page. It also takes on the shared view, bad-authority and user contracts.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulUserView;
import com.welbelia.utils.mvp.BaseView;

/**
 * Deleting matters of a defect form.
 */
public interface DefectDeleteOperatorView extends BaseView, UserBadAuthorityView<UserInterface>, FulUserView {

    void showDeleteMattersSuccUi();

    /**
     * Leaves the page (e.g. once what it showed is deleted).
     */
    void closePage();
}
