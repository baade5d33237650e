/*
 * Contract for picking one tag. The presenter shows loading, then one of the three kinds of list,
 * the empty state or the failure state, and finally reports the picked tag.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulTagBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * Class tags of a defect item, in three kinds.
 */
public interface FulClassTagListView extends BaseView, UserBadAuthorityView<UserInterface> {

    void showLoadingFulClassTagListUi();

    /**
     * The loaded tags are defect classes.
     */
    void showFulClassTagListUi4DefectClass();

    /**
     * The loaded tags are position classes.
     */
    void showFulClassTagListUi4PositionClass();

    /**
     * The loaded tags are the long-lead-item choices.
     */
    void showFulClassTagListUi4LongItem();

    /**
     * Loading succeeded but returned no tags, as opposed to the failure state below.
     */
    void showEmptyFulClassTagListUi();

    void showFailFulClassTagListUi();

    /**
     * Receives the single bean the user picked.
     */
    void showSelectedFulClassTagUiAction(FulTagBean fulTagBean);
}
