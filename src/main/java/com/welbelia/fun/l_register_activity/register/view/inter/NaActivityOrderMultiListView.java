/*
 * Receives the load states of the user's registrations without row data, and gets the tapped row
 * back as one NaOrderListBean.
 */
package com.welbelia.fun.l_register_activity.register.view.inter;

import com.welbelia.fun.l_register_activity.register.model.bean.NaOrderListBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * The user's registrations, paged (NaActivityOrderMultiListPresenter); the rows are read from the
 * order list cache.
 */
public interface NaActivityOrderMultiListView extends BaseView {

    void showSampleListUi();

    /**
     * The three flags are independent: a full-area loading state, an overlaid spinner, and the
     * marker that paging reached the end.
     */
    void showLoadingSampleListUi(boolean isShowBgLoadingUi, boolean isShowOverLoadingUi, boolean isShowReachListEndUi);

    void showEmptySampleListUi();

    void showFailSampleListUi();

    void showSelectedSampleUiAction(NaOrderListBean naOrderListBean);
}
