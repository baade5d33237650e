/*
 * States of a paged request list, plus the inherited authority actions for login and rights
 * failures. The three loading flags let one call describe the first load, a pull-to-refresh and
 * the end of paging together.
 */
package com.welbelia.fun.reportRepair.malfunction.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.reportRepair.malfunction.model.bean.MalfunctionBean;

/**
 * A paged list of repair requests (or of score classes on the rating page). The rows are read from
 * the presenter.
 */
public interface MalfunctionMultiListView extends UserBadAuthorityView<UserInterface> {

    void showMalfunctionListUi();

    /**
     * @param isShowBgLoadingUi    show the full-page loading state (nothing is cached yet)
     * @param isShowOverLoadingUi  keep the pull-to-refresh indicator going
     * @param isShowReachListEndUi the last page has been reached
     */
    void showLoadingMalfunctionListUi(boolean isShowBgLoadingUi, boolean isShowOverLoadingUi, boolean isShowReachListEndUi);

    void showEmptyMalfunctionListUi();

    void showFailMalfunctionListUi();

    void showSelectedMalfunctionUiAction(MalfunctionBean malfunctionBean);
}
