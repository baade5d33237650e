/*
 * Callbacks that a presenter uses to move the booking detail page through its loading, shown,
 * empty and failed states.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * Detail of one booking; the page reads the booking from its presenter.
 */
public interface MalfunctionToDoBookDetailView extends BaseView {

    void showLoadingMalfunctionToDoBookDetailUi();

    void showMalfunctionToDoBookDetailUi();

    void showEmptyMalfunctionToDoBookDetailUi();

    void showFailMalfunctionToDoBookDetailUi();
}
