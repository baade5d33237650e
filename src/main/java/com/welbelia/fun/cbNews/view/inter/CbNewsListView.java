/*
 * The four states of the list, loaded, loading, empty and failed, each set by its own call.
 */
package com.welbelia.fun.cbNews.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * The news or activity list of one notice type (CbNewsListPresenter).
 */
public interface CbNewsListView extends BaseView {

    void showNaListUi();

    void showLoadingNaListUi();

    void showEmptyNaListUi();

    void showFailNaListUi();
}
