/*
 * Lets the host app own a detail page's shell and actions. The page passes its Context and the
 * MerchantDetail to the map, menu, stamp and share handlers, asks whether a MerchantItem is a
 * favourite, and reports each switch change back so the host can accept or refuse it.
 */
package com.welbelia.MerchantModule.gui;

import android.content.Context;

import com.welbelia.MerchantModule.bean.MerchantClass;
import com.welbelia.MerchantModule.bean.MerchantDetail;
import com.welbelia.MerchantModule.bean.MerchantItem;

/**
 * The host's part of a merchant's detail page: its shell, map, menu, stamp, share and favourites.
 */
public interface MerchantDetailCallBack {
    /**
     * Called when the page is drawn, and again once the detail has loaded (merchantDetail is null
     * the first time).
     */
    void initShellUi(Context context, MerchantClass merchantClass, MerchantDetail merchantDetail);

    void onMapBtnClick(Context context, MerchantDetail merchantDetail);

    void onMenu(Context context, MerchantDetail merchantDetail, String articleTitle);

    void onStamp(Context context, MerchantDetail merchantDetail);

    void onShare(Context context, MerchantDetail merchantDetail);

    boolean checkIsInFavourite(Context context, MerchantItem merchantItem);

    /**
     * @return false when the change was refused; the page then restores the switch.
     */
    boolean afterFavouriteStateChange(Context context, MerchantDetail merchantDetail, boolean isInFavourite);
}
