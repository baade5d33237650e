/*
 * Adds the announce module's own page starts to the app-wide routes of AppPageStarterView.
 */
package com.welbelia.fun.universalAnnounce.view.inter;

import android.content.Context;

import com.welbelia.fun.appPage.view.inter.AppPageStarterView;

/**
 * Navigation of the announce module: its own pages plus the app page routes.
 */
public interface AnnouncePageStarterView extends AppPageStarterView {

    void exitAnnounceModule();

    void showAnnounceDetailPage(Context context, String announceId);

    /**
     * Both list pages take the notice class id and the class name; they differ only in layout, a
     * vertical list or a horizontal pager.
     */
    void showAnnounceVerticalListPage(Context context, String noticeClassId, String announceClassName);

    void showAnnounceHorizontalPagerPage(Context context, String noticeClassId, String announceClassName);
}
