/*
 * Lets a retail-centre page drive its host without knowing the activity. Through it the page
 * reaches the shared toolbar, reports itself as the current page, steps back or leaves the module,
 * and opens the list, search and detail pages.
 */
package com.welbelia.fun.cbMerchant.view.inter;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;

import rx.Observable;
import rx_activity_result.Result;

/**
 * Host activity of the retail-centre pages: toolbar, navigation and the pages a page opens (each
 * answers through the returned Observable when the opened page closes).
 */
public interface CbMerchantContainerView extends CaBaseContainerView {

    /**
     * One toolbar shared by every page; each page sets its title and search on it.
     */
    CbMerchantTitleBarView getCbMerchantToolBarView();

    /**
     * A page reports itself here so the host knows whose onBackPressed to ask.
     */
    void setCurrentFragment(CbMerchantBaseView currentFragment);

    void exitCbMerchantModule();

    void pageBack();

    void goBackPage(int backPageNum);

    /**
     * The shops of one category (or the promoted shops).
     */
    <T extends Fragment> Observable<Result<T>> showRcShopList(Context context, T fragment, String shopName, boolean isPromotion, long shopClassId);

    <T extends Fragment> Observable<Result<T>> showRcShopSearchMultiList(Context context, T fragment);

    <T extends Fragment> Observable<Result<T>> showRcShopDetailPage(Context context, T fragment, long shopId);
}
