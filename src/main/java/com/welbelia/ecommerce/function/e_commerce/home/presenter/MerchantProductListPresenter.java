/*
 * Pages through one shop's products, identified by shopId, using EcHomeDataManager and its own
 * merchant product cache, separate from the home cache. Each result goes to
 * MerchantProductListView as a first load, a page refresh, an appended page or the end of the
 * list, chosen the same way as in ECHomePresenter. Unlike that presenter, requests start without
 * checking that a view is attached; the check happens only in the callbacks.
 */
package com.welbelia.ecommerce.function.e_commerce.home.presenter;

import com.welbelia.ecommerce.function.e_commerce.bean.ProductObj;
import com.welbelia.ecommerce.function.e_commerce.home.model.EcHomeDataManager;
import com.welbelia.ecommerce.function.e_commerce.home.view.MerchantProductListView;
import com.welbelia.utils.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class MerchantProductListPresenter extends BasePresenter<MerchantProductListView> {

    private Subscription mListSubscription;

    /**
     * Next page is the cached page plus one; callers pass the shopId again on every call.
     */
    public void loadNext4MerchantProductList(String shopId) {
        long page = EcHomeDataManager.getEcHomeMerchantProductCache().getMerchantProduct4HomeListPage() + 1L;
        loadNext4MerchantProductList(page, false, shopId);
    }


    /**
     * Public, so a caller can ask for any page; a call made while a request is still in flight is
     * dropped.
     */
    public void loadNext4MerchantProductList(final long page, boolean isReReq, String shopId) {
        if (mListSubscription == null || mListSubscription.isUnsubscribed()) {
            mListSubscription = EcHomeDataManager.GetEcHomeMerchantProductListObservable(page, isReReq, shopId).subscribe(new Action1<ArrayList<ProductObj>>() {
                @Override
                public void call(ArrayList<ProductObj> productBeen) {
                    if (isViewAttached()) {
                        EcHomeDataManager.EcHomeMerchantProductCache lEcHomeMerchantProductCache = EcHomeDataManager.getEcHomeMerchantProductCache();
                        if (lEcHomeMerchantProductCache != null) {
                            // With the cache at page 1 the list is replaced; if the cache is past
                            // the requested page (requested 2, cache at 3) only that page is
                            // refreshed; otherwise the items are appended.
                            int lOrderListPage = lEcHomeMerchantProductCache.getMerchantProduct4HomeListPage();
                            if (lOrderListPage == 1) {
                                getView().updateUi4MerchantProductRv2LoadFirst(productBeen);
                            } else if (lOrderListPage > page) {
                                getView().updateUi4MerchantProductRv2refreshPage(page);
                            } else {
                                getView().updateUi4MerchantProductRv2More(page, productBeen);
                            }
                        }
                    }
                    mListSubscription.unsubscribe();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // NoSuchElementException means no more products for this shop; other errors
                    // are printed and the subscription is ended.
                    if (throwable instanceof NoSuchElementException) {
                        if (isViewAttached()) {
                            getView().updateUi4MerchantProductRv2ReachEnd();
                        }
                    } else {
                        mListSubscription.unsubscribe();
                        throwable.printStackTrace();
                    }

                }
            });
        }

    }

    /**
     * Clears the merchant product cache so paging restarts, then requests page 1 for the shop with
     * isReReq set.
     */
    public void reLoad4MerchantProductList(String shopId) {
        EcHomeDataManager.destroyEcHomeMerchantProductCache();
        loadNext4MerchantProductList(1, true, shopId);
    }
}
