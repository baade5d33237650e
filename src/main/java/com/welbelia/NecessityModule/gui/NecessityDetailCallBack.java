/*
 * Hooks the host supplies to a necessity's detail page; each takes the page's Context and the
 * NecessityItem shown, so the host builds the page shell and handles favourites, the map button
 * and sharing itself.
 */
package com.welbelia.NecessityModule.gui;

import android.content.Context;

import com.welbelia.NecessityModule.bean.NecessityClass;
import com.welbelia.NecessityModule.bean.NecessityItem;

/**
 * The host's part of a necessity's detail page: its shell, favourites, map and share.
 */
public interface NecessityDetailCallBack {
    void initShellUi(Context context, NecessityClass necessityClass, NecessityItem necessityItem);

    boolean checkIsInFavourite(Context context, NecessityItem necessityItem);

    /**
     * @return false when the change was refused; the page then restores the switch.
     */
    boolean afterFavouriteStateChange(Context context, NecessityItem necessityItem, boolean isInFavourite);

    void onMapBtnClick(Context context, NecessityItem necessityItem);

    void onShare(Context context, NecessityItem necessityItem);
}
