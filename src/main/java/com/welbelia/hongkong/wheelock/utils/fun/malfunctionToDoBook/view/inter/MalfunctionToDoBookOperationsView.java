/*
 * Callbacks for the add-or-update booking request. Both outcomes hand back the argument that was
 * sent, so the page can tell which action finished.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.MalfunctionToDoBookServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.bean.ResultTypeBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * Adding a booking time or marking a booking arrived, no-show or cancelled.
 */
public interface MalfunctionToDoBookOperationsView extends BaseView, UserBadAuthorityView<UserInterface> {

    /**
     * Also receives the server's result, whose message must be checked for empty or "N/A" before
     * it is shown.
     */
    void showAddMalfunctionToDoBookSuccUi(MalfunctionToDoBookServerInterface.AddOrUpdateMalfunctionToDoBookArg arg, ResultTypeBean resultBean);

    /**
     * Receives only the argument, with no result, so the page knows which request failed.
     */
    void showAddMalfunctionToDoBookFailUi(MalfunctionToDoBookServerInterface.AddOrUpdateMalfunctionToDoBookArg arg);
}
