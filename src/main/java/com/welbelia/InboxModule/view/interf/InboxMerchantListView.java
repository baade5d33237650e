/*
 * Callbacks through which the merchant-list presenter closes the page, asks for a redraw, or opens
 * one merchant's page with its class and item.
 */
package com.welbelia.InboxModule.view.interf;

import com.welbelia.MerchantModule.bean.MerchantClass;
import com.welbelia.MerchantModule.bean.MerchantItem;
import com.welbelia.utils.mvp.BaseView;

/**
 * The inbox's list of one merchant class, driven by InboxMerchantListPresenter.
 */
public interface InboxMerchantListView extends BaseView {
    void closePage();

    void updateView();

    /**
     * @param flag InboxMerchantListPresenter.FOODANDDRINK, SHOPPING or SERVICE
     */
    void go2MerchantPage(int flag, MerchantClass merchantClass, MerchantItem merchantItem);
}
