/*
 * Contract for picking a type tag: loading, list, empty or failed, then the picked tag. Unlike the
 * class-tag list, it has only one kind of list.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulTagBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * Type tags of a defect item.
 */
public interface FulTypeTagListView extends BaseView, UserBadAuthorityView<UserInterface> {

    void showLoadingFulTypeTagListUi();

    void showFulTypeTagListUi();

    void showEmptyFulTypeTagListUi();

    void showFailFulTypeTagListUi();

    /**
     * Hands the picked tag bean back to the page.
     */
    void showSelectedFulTypeTagUiAction(FulTagBean fulTagBean);
}
