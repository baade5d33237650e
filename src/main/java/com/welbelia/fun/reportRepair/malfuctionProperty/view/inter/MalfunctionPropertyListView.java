/*
 * Receives the property-list states from MalfunctionPropertyListPresenter. Loading shows only
 * before the first list, followed by the list, empty or failure state. The inherited authority
 * actions cover a missing login.
 */
package com.welbelia.fun.reportRepair.malfuctionProperty.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.reportRepair.malfuctionProperty.model.bean.MalfunctionPropertyBean;

/**
 * The user's properties that a repair can be reported for. The list is read from the presenter.
 */
public interface MalfunctionPropertyListView extends UserBadAuthorityView<UserInterface> {

    void showMalfunctionPropertyListUi();

    void showLoadingMalfunctionPropertyListUi();

    void showEmptyMalfunctionPropertyListUi();

    void showFailMalfunctionPropertyListUi();

    /**
     * Called only when the new position points at an entry, and given that entry.
     */
    void showSelectedMalfunctionPropertyUiAction(MalfunctionPropertyBean propertyBean);
}
