/*
 * Declares the states of a defect form detail view: loading, shown, empty and failed, none of
 * which carries data. A separate callback receives the FulMatter chosen from the form's matters.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatter;
import com.welbelia.utils.mvp.BaseView;

/**
 * One defect form with its matters.
 */
public interface RepairDetailView extends BaseView, UserBadAuthorityView<UserInterface> {

    void showLoadingRepairDetailUi();

    void showRepairDetailUi();

    void showEmptyRepairDetailUi();

    void showFailRepairDetailUi();

    void showSelectedDefectUiAction(FulMatter matter);

    /**
     * Shows the matter list at the position kept by the presenter.
     */
    void showMatterListUi8Position();
}
