/*
 * The four states the detail screen can show, each set by its own call: loaded, loading, empty and
 * failed.
 */
package com.welbelia.fun.cbNews.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * One news item's or activity's detail (CbNewsDetailPresenter).
 */
public interface CbNewsDetailView extends BaseView {

    void showNaDetailUi();

    void showLoadingNaDetailUi();

    void showEmptyNaDetailUi();

    void showFailNaDetailUi();
}
