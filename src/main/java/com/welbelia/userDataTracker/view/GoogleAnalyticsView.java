package com.welbelia.userDataTracker.view;

import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * 接收統計事件的View。GoogleAnalyticsPresenter 組裝好 category、action、label 後交給它發送；
 * 頁面一般轉交給宿主Activity，最終由app的Application發送。
 */
public interface GoogleAnalyticsView extends MvpView {

    /**
     * 發送一個統計事件
     *
     * @param category 類別，例如 "3.GoShop"
     * @param action   動作，例如 "GoShop.Home.Enter._"
     * @param label    標籤，例如 "Login"
     * @param value    事件的值
     */
    void sendTracker(String category, String action, String label, int value);
}
