/*
 * Contract for a one-page enquiry list: four load states and a selection callback that returns the
 * tapped enquiry. Unlike the paged list, it has no authority callbacks.
 */
package com.welbelia.fun.feedback.view.inter;

import com.welbelia.fun.feedback.model.bean.MalfunctionBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * Single-page list of enquiries.
 */
public interface MalfunctionListView extends BaseView {

    void showMalfunctionListUi();

    void showLoadingMalfunctionListUi();

    void showEmptyMalfunctionListUi();

    void showFailMalfunctionListUi();

    void showSelectedMalfunctionUiAction(MalfunctionBean malfunctionBean);
}
