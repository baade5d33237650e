/*
 * Lets a news page reach its host: the shared toolbar, tracking of the current page, going back or
 * leaving the module, and opening a detail screen by id.
 */
package com.welbelia.fun.cbNews.view.inter;

import android.content.Context;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;

/**
 * Host activity of the news pages (the list and the detail screen); the pager pages reach their
 * toolbar and the detail page through it.
 */
public interface CbNewsContainerView extends CaBaseContainerView {

    CbNewsTitleBarView getNewsToolBarView();

    /**
     * Pages register here from onViewCreated; see CbCbNewsBaseViewFragment.
     */
    void setCurrentFragment(CbNewsBaseView currentFragment);

    void exitNewsModule();

    void pageBack();

    void goBackPage(int backPageNum);

    /**
     * Opens the detail screen of one news item or activity.
     */
    void showCbNewsDetailPage(Context context, String cbNewsId);
}
