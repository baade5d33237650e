/*
 * Contract between the booking list page and its presenter: the presenter reports each load state,
 * and the page reads the rows from the presenter when told to show them.
 */
package com.welbelia.fun.easyMeeting.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;
import com.welbelia.fun.easyMeeting.model.bean.EmOrderListBean;

/**
 * The user's bookings, page by page; the rows are read back from the presenter.
 */
public interface EmOrderMultiListView extends BaseView, UserBadAuthorityView<UserInterface> {

    void showEmOrderMultiListUi();

    /**
     * The three flags choose which loading cues to show.
     */
    void showLoadingEmOrderMultiListUi(boolean isShowBgLoadingUi, boolean isShowOverLoadingUi, boolean isShowReachListEndUi);

    void showEmptyEmOrderMultiListUi();

    void showFailEmOrderMultiListUi();

    void showSelectedEmOrderMultiUiAction(EmOrderListBean emOrderListBean);
}
