/*
 * Contract between the paged enquiry list and its presenter, with one show method per state and a
 * selection callback.
 */
package com.welbelia.fun.feedback.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.feedback.model.bean.MalfunctionBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * The user's enquiries, page by page. The rows are read back from the presenter; the first visit
 * with no enquiry shows the way to a new one instead of an empty list.
 */
public interface MalfunctionMultiListView extends BaseView, UserBadAuthorityView<UserInterface> {

    void showAddNewMalfunctionUi();

    void showMalfunctionListUi();

    /**
     * The three flags pick which loading cues show at once.
     */
    void showLoadingMalfunctionListUi(boolean isShowBgLoadingUi, boolean isShowOverLoadingUi, boolean isShowReachListEndUi);

    void showEmptyMalfunctionListUi();

    void showFailMalfunctionListUi();

    void showSelectedMalfunctionUiAction(MalfunctionBean malfunctionBean);
}
