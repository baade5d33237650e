/*
 * Drives the e-commerce home screen: updateUI starts separate Rx subscriptions for the ad board,
 * the top banner, the limited-time product and the middle board, then reloads the paged merchant
 * product list 500 ms later. Each success callback pushes its data to the attached ECHomeView and
 * ends its own subscription. A NoSuchElementException from an observable means no data and shows
 * that section's empty state. Paging state lives in the static cache held by EcHomeDataManager,
 * which reLoad4MerchantProductList and detachView destroy, and mListSubscription lets only one
 * page request run at a time.
 */
package com.welbelia.ecommerce.function.e_commerce.home.presenter;

import android.content.Context;
import android.os.Handler;

import com.welbelia.ecommerce.function.e_commerce.bean.HomePageLimitBuyProduct;
import com.welbelia.ecommerce.function.e_commerce.home.model.EcHomeDataManager;
import com.welbelia.ecommerce.function.e_commerce.home.model.bean.HomePageBoardBean;
import com.welbelia.ecommerce.function.e_commerce.home.model.bean.HomePageMidBoardBean;
import com.welbelia.ecommerce.function.e_commerce.home.model.bean.MerchantProduct4Home;
import com.welbelia.ecommerce.function.e_commerce.home.view.ECHomeView;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.model.FlashSaleDataManager;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.model.bean.AdvertisementListBean;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.model.bean.FlashSaleAdsBean;
import com.welbelia.utils.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * @描述 : 电商 主页
 */

public class ECHomePresenter extends BasePresenter<ECHomeView> {

    /**
     * Subscription handles are kept in fields so the callbacks can end their own subscription once
     * a result arrives.
     */
    private Subscription mGetHomePageLimitBuyProductSubscription;
    private Subscription mGetHomePageBoardSubscription;
    private Subscription mListSubscription;
    private Subscription mAllSubscription;
    private Subscription mGetHomePageMidShopSubscription;
    private Subscription mGetBannerImageSubscription;
    private Subscription mGetBannerListSubscription;

    /**
     * Returns early without a view, since getView().getContext() is used below before any callback
     * runs.
     */
    public void updateUI() {
        if (!isViewAttached()) {
            return;
        }
        mGetHomePageBoardSubscription = EcHomeDataManager.GetHomePageBoardObservable().subscribe(new Action1<ArrayList<HomePageBoardBean>>() {
            @Override
            public void call(ArrayList<HomePageBoardBean> homePageBoardBeen) {
                // One-shot: stops listening after the first list arrives.
                mGetHomePageBoardSubscription.unsubscribe();
                if (isViewAttached()) {
                    getView().updateUi4HomePageBoard(homePageBoardBeen);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only NoSuchElementException switches the board to its empty state; any other
                // error leaves the section as it was.
                if (isViewAttached() && throwable instanceof NoSuchElementException) {
                    getView().emptyUi4HomePageBoard();
                }
            }
        });


        // The banner and limited-time product requests start right after the board request,
        // without waiting for it.
        getBannerList(getView().getContext());

        updateLimitTimeProduct();

        mGetHomePageMidShopSubscription = EcHomeDataManager.getHomePageMidBoardListObservable().subscribe(new Action1<ArrayList<HomePageMidBoardBean>>() {
            @Override
            public void call(ArrayList<HomePageMidBoardBean> homePageMidBoardBeen) {
                if (isViewAttached()) {
                    getView().updateUi4HomePageMidBoard(homePageMidBoardBeen);
                }
                // Checked first because this callback may run when the subscription has already
                // ended or the field is not yet set.
                if (mGetHomePageMidShopSubscription != null && !mGetHomePageMidShopSubscription.isUnsubscribed())
                    mGetHomePageMidShopSubscription.unsubscribe();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // As with the board, only the no-data case changes the view; the empty state used
                // is emptyUi4HomePageShop.
                if (isViewAttached() && throwable instanceof NoSuchElementException) {
                    getView().emptyUi4HomePageShop();
                }
            }
        });

        // new Handler() binds to the calling thread's Looper, so updateUI must run on a thread
        // that has one; the reload runs 500 ms later even if the view has been detached by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                reLoad4MerchantProductList();
            }
        }, 500);

    }

    /**
     * Outcomes: a non-empty advertisement list fills the pager, an empty or null list or any error
     * shows the empty banner; each path then releases the subscription.
     */
    public void getBannerList(Context context) {
        mGetBannerListSubscription = FlashSaleDataManager.getTopAdsListObservable(context, 7)
                .subscribe(new Action1<FlashSaleAdsBean>() {
                    @Override
                    public void call(FlashSaleAdsBean flashSaleAdsBeen) {
                        ArrayList<AdvertisementListBean> lAdvertisementListBeen = flashSaleAdsBeen.getAdvertisement();
                        if (lAdvertisementListBeen != null) {
                            if (isViewAttached()) {
                                if (lAdvertisementListBeen.size() > 0) {
                                    getView().updateUI4BannerPager(lAdvertisementListBeen);
                                } else {
                                    getView().updateEmptyUI4BannerPager();
                                }
                            }
                        } else {
                            getView().updateEmptyUI4BannerPager();
                        }
                        unSubscribeGetBannerList();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (isViewAttached()) {
                            getView().updateEmptyUI4BannerPager();
                        }
                        unSubscribeGetBannerList();
                    }
                });
    }

    /**
     * Guarded so a second call, or a call after the subscription has ended, does nothing.
     */
    private void unSubscribeGetBannerList() {
        if (mGetBannerListSubscription != null && !mGetBannerListSubscription.isUnsubscribed())
            mGetBannerListSubscription.unsubscribe();
    }

    /**
     * Same pattern as the board: one-shot success, and the empty state only on
     * NoSuchElementException.
     */
    public void updateLimitTimeProduct() {
        if (!isViewAttached()) {
            return;
        }
        Observable<HomePageLimitBuyProduct> lHomePageLimitBuyProductObservable = EcHomeDataManager.getHomePageLimitBuyProductObservable();
        mGetHomePageLimitBuyProductSubscription = lHomePageLimitBuyProductObservable.subscribe(new Action1<HomePageLimitBuyProduct>() {
            @Override
            public void call(HomePageLimitBuyProduct homePageLimitBuyProduct) {
                mGetHomePageLimitBuyProductSubscription.unsubscribe();
                if (isViewAttached()) {
                    getView().updateUi4LimitBuyProduct(homePageLimitBuyProduct);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (isViewAttached() && throwable instanceof NoSuchElementException) {
                    getView().emptyUi4LimitBuyProduct();
                }
            }
        });
    }

    /**
     * Next page is the cached page plus one, e.g. a cache at page 2 requests page 3.
     */
    public void loadNext4MerchantProductList() {
        if (!isViewAttached()) {
            return;
        }
        long page = EcHomeDataManager.getEcHomeDataCache().getMerchantProduct4HomeListPage() + 1L;
        loadNext4MerchantProductList(page, false);
    }


    /**
     * If a page request is still in flight the call is dropped, not queued, so rapid scroll events
     * cannot fire overlapping requests.
     */
    private void loadNext4MerchantProductList(final long page, boolean isReReq) {
        if (mListSubscription == null || mListSubscription.isUnsubscribed()) {
            mListSubscription = EcHomeDataManager.GetHomePageProductListObservable(page, isReReq).subscribe(new Action1<ArrayList<MerchantProduct4Home>>() {
                @Override
                public void call(ArrayList<MerchantProduct4Home> merchantProduct4Homes) {
                    if (isViewAttached()) {
                        EcHomeDataManager.EcHomeDataCache lEcHomeDataCache = EcHomeDataManager.getEcHomeDataCache();
                        if (lEcHomeDataCache != null) {
                            // The cache's page, read after the result arrives, picks the view
                            // update: 1 means a first load that replaces the list; larger than the
                            // requested page means an earlier page was fetched again and only that
                            // page is refreshed (requested 2, cache at 4); otherwise the items are
                            // appended (requested 3, cache at 3).
                            int lOrderListPage = lEcHomeDataCache.getMerchantProduct4HomeListPage();
                            if (lOrderListPage == 1) {
                                getView().updateUi4MerchantProductRv2LoadFirst(merchantProduct4Homes);
                            } else if (lOrderListPage > page) {
                                getView().updateUi4MerchantProductRv2refreshPage(page);
                            } else {
                                getView().updateUi4MerchantProductRv2More(page, merchantProduct4Homes);
                            }
                        }
                    }
                    mListSubscription.unsubscribe();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // NoSuchElementException marks the end of the list; other errors are printed
                    // and otherwise ignored.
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
     * Destroys the cache first so the page count restarts, then requests page 1 with isReReq set.
     */
    public void reLoad4MerchantProductList() {
        EcHomeDataManager.destroyEcHomeDataCache();
        loadNext4MerchantProductList(1, true);
    }


    /**
     * Dropping the cache on detach means the next attached view starts from an empty product list.
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        EcHomeDataManager.destroyEcHomeDataCache();
    }

    /**
     * The value comes from the cache's getMerchantProductListPage, not from the size of the
     * product list.
     */
    public int getMerchantProduct4HomeListCount() {
        return EcHomeDataManager.getEcHomeDataCache().getMerchantProductListPage();
    }

    public ArrayList<MerchantProduct4Home> getMerchantProduct4HomeList() {
        return EcHomeDataManager.getEcHomeDataCache().getSMerchantProduct4Homes();
    }

    /**
     * ArrayList.get throws IndexOutOfBoundsException when listNo is outside 0 to size minus 1.
     */
    public MerchantProduct4Home getMerchantProductByListNo(int listNo) {
        return EcHomeDataManager.getEcHomeDataCache().getSMerchantProduct4Homes().get(listNo);
    }
}
