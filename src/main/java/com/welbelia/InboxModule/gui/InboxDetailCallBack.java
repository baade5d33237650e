/*
 * Hooks a detail page calls with its Context and the NecessityItem it shows. Only
 * checkIsInFavourite and afterFavouriteStateChange return a value; the rest are plain
 * notifications.
 */
package com.welbelia.InboxModule.gui;

import android.content.Context;

import com.welbelia.InboxModule.bean.NecessityClass;
import com.welbelia.InboxModule.bean.NecessityItem;

/**
 * The host's part of an inbox item's detail page: its shell, favourites, map and share.
 */
public interface InboxDetailCallBack {
    void initShellUi(Context context, NecessityClass necessityClass, NecessityItem necessityItem);

    /**
     * Asked for the favourite state the page starts from.
     */
    boolean checkIsInFavourite(Context context, NecessityItem necessityItem);

    /**
     * @return false when the change was refused; the page then restores the old state.
     */
    boolean afterFavouriteStateChange(Context context, NecessityItem necessityItem, boolean isInFavourite);

    void onMapBtnClick(Context context, NecessityItem necessityItem);

    void onShare(Context context, NecessityItem necessityItem);
}
