/*
 * Adds search to the shared title bar; both methods return the bar so calls chain, e.g.
 * showSearch(true).clickSearch(listener).
 */
package com.welbelia.fun.cbMerchant.view.inter;

import android.view.View;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

/**
 * Title bar of the retail-centre pages; besides the common items it has a search button (shown on
 * the shops tab).
 */
public interface CbMerchantTitleBarView extends CaBaseTitleBarView<CbMerchantTitleBarView> {

    CbMerchantTitleBarView showSearch(boolean show);

    CbMerchantTitleBarView clickSearch(View.OnClickListener clickListener);
}
