package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

/**
 * Checks the bookings of the chosen building, floor and unit before they are shown.
 */
public interface MalfunctionToDoBookCheckLocationView extends BaseView, UserBadAuthorityView<UserInterface> {

    /**
     * The location was checked; the page goes on to its bookings.
     */
    void showAddMalfunctionToDoBookSuccUi();
}
