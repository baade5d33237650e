/*
 * Single-page sample list: plain load states and the tapped SampleBean; unlike
 * SampleMultiListView, loading takes no paging flags.
 */
package com.welbelia.fun.l_register_activity.sample.view.inter;

import com.welbelia.fun.l_register_activity.sample.model.bean.SampleBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * The sample list in one page (template: SampleListPresenter).
 */
public interface SampleListView extends BaseView {

    void showSampleListUi();

    void showLoadingSampleListUi();

    void showEmptySampleListUi();

    void showFailSampleListUi();

    void showSelectedSampleUiAction(SampleBean sampleBean);
}
