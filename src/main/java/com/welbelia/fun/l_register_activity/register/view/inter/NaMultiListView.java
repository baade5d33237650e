/*
 * Activity list contract: load states with no data, one three-flag loading call for paging, and
 * the tapped row as a NaListBean.
 */
package com.welbelia.fun.l_register_activity.register.view.inter;

import com.welbelia.fun.l_register_activity.register.model.bean.NaListBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * The paged activity list (NaMultiListPresenter); the rows are read from the list cache.
 */
public interface NaMultiListView extends BaseView {

    void showRcPromListUi();

    /**
     * The flags, in order: full-area loading, an overlaid spinner, and the end of the list
     * reached.
     */
    void showLoadingRcPromListUi(boolean isShowBgLoadingUi, boolean isShowOverLoadingUi, boolean isShowReachListEndUi);

    void showEmptyRcPromListUi();

    void showFailRcPromListUi();

    void showSelectedRcPromUiAction(NaListBean promBean);
}
