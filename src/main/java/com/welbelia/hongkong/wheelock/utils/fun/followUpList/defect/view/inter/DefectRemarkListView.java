/*
 * Declares the states a remark list view is put in: loading, shown, empty and failed.
 * showRemarkListUi takes no argument, and showSelectedRemarkUiAction hands over one RemarkBean.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.RemarkBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * Remarks on a defect form.
 */
public interface DefectRemarkListView extends BaseView, UserBadAuthorityView<UserInterface> {

    void showLoadingRemarkListUi();

    void showRemarkListUi();

    void showEmptyRemarkListUi();

    void showFailRemarkListUi();

    void showSelectedRemarkUiAction(RemarkBean remarkBean);
}
