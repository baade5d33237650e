/*
 * View contract for a paged list of meeting rooms. The callbacks carry no rows, except the one for
 * a selected room.
 */
package com.welbelia.fun.easyMeeting.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;
import com.welbelia.fun.easyMeeting.model.bean.EmMeetingRoomListBean;

/**
 * The meeting rooms, page by page; the rows are read back from the presenter.
 */
public interface EmMultiListView extends BaseView, UserBadAuthorityView<UserInterface> {

    void showEmListUi();

    /**
     * The three flags pick the loading look: a background loader, an overlay loader, or the
     * end-of-list marker once no more pages remain.
     */
    void showLoadingEmListUi(boolean isShowBgLoadingUi, boolean isShowOverLoadingUi, boolean isShowReachListEndUi);

    void showEmptyEmListUi();

    void showFailEmListUi();

    /**
     * Gives the chosen row's bean to the view, so the page can act on that room.
     */
    void showSelectedEmUiAction(EmMeetingRoomListBean emMeetingRoomListBean);
}
