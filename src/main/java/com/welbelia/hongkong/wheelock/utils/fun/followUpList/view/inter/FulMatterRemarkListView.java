/*
 * Contract for picking a remark, with the usual states: loading, list, empty and failed. It then
 * reports the chosen remark.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatterRemarkBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * Remarks on a matter.
 */
public interface FulMatterRemarkListView extends BaseView, UserBadAuthorityView<UserInterface> {

    void showLoadingFulMatterRemarkListUi();

    /**
     * Takes no argument, so the remarks themselves are not passed in through this call.
     */
    void showFulMatterRemarkListUi();

    void showEmptyFulMatterRemarkListUi();

    void showFailFulMatterRemarkListUi();

    /**
     * Reports the single remark the user picked.
     */
    void showSelectedFulMatterRemarkUiAction(FulMatterRemarkBean fulMatterRemarkBean);
}
