/*
 * View contract for submitting or updating a defect matter remark. On top of the shared user and
 * authority callbacks, it adds closing the page and result displays for remark submit, remark
 * update, position-class change and long-lead-item change.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulUserView;
import com.welbelia.utils.mvp.BaseView;

public interface DefectSubmitMatterRemarkOperatorView extends BaseView, UserBadAuthorityView<UserInterface>,FulUserView {
    void closePage();

    void showSubmitMatterRemarkSuccUi();

    void showSubmitMatterRemarkFailUi();

    void showUpdateMatterRemarkSuccUi();

    void showChangePositionClassSuccUi();

    void showChangeLongLeadItemSuccUi();
}
