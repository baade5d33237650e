/*
 * Paged sample list; no rows are passed with the states, only the tapped SampleBean.
 */
package com.welbelia.fun.l_register_activity.sample.view.inter;

import com.welbelia.fun.l_register_activity.sample.model.bean.SampleBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * The paged sample list (template: SampleMultiListPresenter).
 */
public interface SampleMultiListView extends BaseView {

    void showSampleListUi();

    /**
     * Flags: full-area loading when nothing is listed yet, an overlaid spinner, and the end of the
     * list reached.
     */
    void showLoadingSampleListUi(boolean isShowBgLoadingUi, boolean isShowOverLoadingUi, boolean isShowReachListEndUi);

    void showEmptySampleListUi();

    void showFailSampleListUi();

    void showSelectedSampleUiAction(SampleBean sampleBean);
}
