/*
 * Four picture load states, inherited by both the activity and the order detail views, so both
 * pages take the same picture callbacks.
 */
package com.welbelia.fun.l_register_activity.register.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * The pictures of an activity (NaImageListPresenter).
 */
public interface NaImageListView extends BaseView {

    void showLoadingImageListUi();

    void showEmptyImageListUi();

    void showFailImageListUi();

    void showImageListUi();
}
