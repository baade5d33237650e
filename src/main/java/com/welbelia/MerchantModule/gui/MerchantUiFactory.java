/*
 * Host-supplied factory consulted for each page. Every method receives the Context and
 * MerchantConfiguration, and the detail method also gets the MerchantClass, so the UI can differ
 * by class.
 */
package com.welbelia.MerchantModule.gui;

import android.content.Context;

import com.welbelia.MerchantModule.bean.MerchantClass;

/**
 * Supplied by the host app: the UI of the merchant module's pages.
 */
public interface MerchantUiFactory {
    MerchantClassListUiFactory CreateNecessityClassListUIfactory(Context context, MerchantConfiguration configuration);

    MerchantItemListUiFactory CreateNecessityItemListUIfactory(Context context, MerchantConfiguration configuration);

    MerchantDetailUiFactory CreateNecessityDetailUIfactory(Context context, MerchantConfiguration configuration, MerchantClass merchantClass);
}
