/*
 * Callbacks the home-page presenter calls to show counts and to navigate; the view does the
 * drawing and page switching, and the presenter decides when.
 */
package com.welbelia.InboxModule.view.interf;

import com.welbelia.utils.mvp.BaseView;

/**
 * The inbox home page driven by InboxClassListPresenter: the counts of the notice and merchant
 * categories, and the pages they open.
 */
public interface InboxClassListView extends BaseView {
    void setNoticeListCountUiVisibility(boolean isVisible);

    /**
     * Takes all four counts at once, so one call refreshes every category count together.
     */
    void updateCountUi(int noticeCount, int foodCount, int shoppingCount, int otherCount);

    void go2EstateInfoListPage();

    /**
     * @param classEngName "F&B", "Shopping" or "Others"
     */
    void go2MerchantListPage(String classEngName);
}
