/*
 * Contract for showing a matter in two stages. First the matter's state is shown (loading, empty
 * or failed), then its info line and its item list.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatter;
import com.welbelia.utils.mvp.BaseView;

/**
 * One matter of a defect form with its items.
 */
public interface FulMatterDetailView extends BaseView, UserBadAuthorityView<UserInterface> {

    void showLoadingMatterDetailUi();

    void showEmptyMatterDetailUI();

    void showFailMatterDetailUi();

    void showLoadingMatterItemListUi();

    /**
     * Takes ready-made strings, so the date, place and phone are formatted before they reach the
     * view.
     */
    void updateMatterInfoUi(String dateTimeStr, String positionStr, String telStr);

    /**
     * Receives the whole matter, so the view can lay out every item.
     */
    void updateMatterItemListUi(FulMatter fulMatter);
}
