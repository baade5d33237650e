/*
 * Declares the presenter callbacks of one announcement class's item list: a user lookup that can
 * throw, a no-user action, and the updated, empty, loading and failed states.
 */
package com.welbelia.fun.universalAnnounce.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.utils.mvp.BaseView;

/**
 * One class's announcements (vertical list or horizontal pager). The rows are read from the
 * presenter; the view only switches between its states.
 */
public interface AnnounceItemListView<T extends UserInterface> extends BaseView {

    /**
     * Callers must handle UserNotLoginException when no user is logged in.
     */
    T getUser_2() throws UserNotLoginException;

    void showUserNoExistUiAction();

    /**
     * Takes no argument; it is called after the presenter's rows change.
     */
    void updateAnnounceItemListUi();

    void showEmptyAnnounceItemListUi();

    /**
     * @param isShowBgLoadingUi    show the full-page loading state (nothing is cached yet)
     * @param isShowOverLoadingUi  keep the pull-to-refresh indicator going
     * @param isShowReachListEndUi the last page has been reached
     */
    void showLoadingAnnounceItemListUi(boolean isShowBgLoadingUi, boolean isShowOverLoadingUi, boolean isShowReachListEndUi);

    void showFailAnnounceItemListUi();
}
