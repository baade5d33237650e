/*
 * Drives a paged shop list screen backed by the shared promotion data model. The view triggers
 * checkRefresh, reLoadFirstPage or loadNextPage, and each ends in getShopList8Page. That method
 * builds a query from the stored promotion flag and shop class id, subscribes to the model's paged
 * observable and keeps the subscription, so only one request is in flight at a time. Results land
 * in the model's paged cache, and the view reads rows back through the list, count and position
 * getters. A nested banner presenter is attached to the same view.
 */
package com.welbelia.fun.cbMerchant.presenter;

import com.welbelia.fun.cbMerchant.R;
import com.welbelia.fun.cbMerchant.model.CbMerchantDataManager;
import com.welbelia.fun.cbMerchant.model.RcPromDataModel;
import com.welbelia.fun.cbMerchant.model.RcServerInterface;
import com.welbelia.fun.cbMerchant.model.bean.ShopListBean;
import com.welbelia.fun.cbMerchant.view.inter.RcPromMultiListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class RcPromMultiListPresenter extends BasePresenter<RcPromMultiListView> {
    private Subscription mSubscription;
    /**
     * Child presenter for the banner; attachView gives it the same view object as this presenter.
     */
    private RcPromBannerListPresenter mRcPromBannerListPresenter = new RcPromBannerListPresenter();
    private long mShopClassId;
    private boolean mIsPromotion;
    private String mKeyword;

    public RcPromBannerListPresenter getRcPromBannerListPresenter() {
        return mRcPromBannerListPresenter;
    }

    /**
     * The banner presenter receives the view first, so both presenters are attached by the time
     * this one is.
     */
    @Override
    public void attachView(RcPromMultiListView view) {
        mRcPromBannerListPresenter.attachView(view);
        super.attachView(view);
    }

    /**
     * The promotion flag and shop class id set here only take effect on the next getShopList8Page
     * call; neither setter starts a request.
     */
    public void setPromotion(boolean promotion) {
        mIsPromotion = promotion;
    }

    public void setShopClassId(long shopClassId) {
        mShopClassId = shopClassId;
    }

    /**
     * Loads page one only when no request is running and the cache holds no rows, so returning to
     * a filled list keeps its rows.
     */
    public void checkRefresh() {
        if (mSubscription == null || mSubscription.isUnsubscribed()) {
            RcPromDataModel.RcMultiPageBuzObjCache lRcMultiPageCache = CbMerchantDataManager.sRcPromDataModel.getRcMultiPageCache();

            boolean lEmpty = lRcMultiPageCache.isEmpty();
            if (lEmpty) {
                reLoadFirstPage();
            }
        }
    }

    /**
     * Cancels any running request first, so the in-flight guard in getShopList8Page lets the new
     * one through. It then empties the cache before showing the list UI and fetching page one.
     */
    public void reLoadFirstPage() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        CbMerchantDataManager.sRcPromDataModel.destroyBuzObjMultiCache();
        getView().showRcPromListUi();
        loadFirstPage();
    }

    private void loadFirstPage() {
        getShopList8Page(1);
    }

    /**
     * Does nothing once the cache reports the end of the list; otherwise it asks the cache for the
     * next page number. Unboxing a null Integer into the int parameter would throw
     * NullPointerException.
     */
    public void loadNextPage() {
        RcPromDataModel.RcMultiPageBuzObjCache lRcMultiPageCache = CbMerchantDataManager.sRcPromDataModel.getRcMultiPageCache();

        if (lRcMultiPageCache.isReachEnd()) {
            return;
        }

        Integer lNextPage = lRcMultiPageCache.getNextPagination();

        getShopList8Page(lNextPage);
    }

    public void getShopList8Page(int page) {
        // Only one request runs at a time. A call made while another is in flight is ignored;
        // reLoadFirstPage cancels the running request first.
        if (!isViewAttached() || (mSubscription != null && !mSubscription.isUnsubscribed())) {
            return;
        }

        // The keyword is reset to empty on each request, so the query is filtered only by the
        // promotion flag and shop class id.
        mKeyword = "";
        RcServerInterface.GetShopListArg lArg = new RcServerInterface.GetShopListArg(mIsPromotion, mShopClassId, mKeyword);
        final RcPromDataModel.RcMultiPageBuzObjCache lRcMultiPageCache = CbMerchantDataManager.sRcPromDataModel.getRcMultiPageCache();
        // Background loading UI is requested only when the cache has no rows, that is, on a first
        // load; later pages pass false here.
        boolean lIsShowBgLoadingUi = lRcMultiPageCache.isEmpty();
        // Across this method, the third flag passed to showLoadingRcPromListUi is true only on the
        // end-of-list paths.
        getView().showLoadingRcPromListUi(lIsShowBgLoadingUi, true, false);
        mSubscription = CbMerchantDataManager.sRcPromDataModel.getBuzObjMultiListObservable(page, lArg)
                .Observable()
                .subscribe(
                        new Action1<List<ShopListBean>>() {
                            @Override
                            public void call(List<ShopListBean> shopListBeans) {
                                if (!isViewAttached()) {
                                    return;
                                }

                                // The rows are not handed to the view. It reads them back through
                                // getShopListBeanList and the position getters.
                                getView().showLoadingRcPromListUi(false, false, false);
                                getView().showRcPromListUi();
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (!isViewAttached()) {
                                    return;
                                }
                                // When dealCommonException returns true, the throwable has been
                                // handled and the final else branch only resets the loading and
                                // fail UI. This branch runs when it returns false.
                                if (!ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    RcPromDataModel.RcMultiPageBuzObjCache lRcMultiPageCache = CbMerchantDataManager.sRcPromDataModel.getRcMultiPageCache();
                                    // NoSuchElementException means there are no further rows. The
                                    // empty view is shown only if nothing was loaded at all;
                                    // otherwise the rows already cached are left as they are.
                                    if (throwable instanceof NoSuchElementException) {
                                        getView().showLoadingRcPromListUi(false, false, true);

                                        if (lRcMultiPageCache.isEmpty()) {
                                            getView().showEmptyRcPromListUi();
                                        }
                                    } else {
                                        if (throwable instanceof ErrorCodeException) {
                                            ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                            RequestStatus lRequestStatus = lErrorCodeException
                                                    .getRequestStatus();
                                            int lStateCode = lRequestStatus.getStateCode();
                                            String lStateMsg = lRequestStatus.getStateMsg();

                                            switch (lStateCode) {
                                                // State code 2003 gets the same end-of-list handling
                                                // as NoSuchElementException.
                                                case 2003:
                                                    getView().showLoadingRcPromListUi(
                                                            false, false, true);

                                                    if (lRcMultiPageCache.isEmpty()) {
                                                        getView().showEmptyRcPromListUi();
                                                    }

                                                    break;
                                                // Any other state code is a failure, and the
                                                // server's state message is shown as the info text.
                                                default:
                                                    getView().showLoadingRcPromListUi(false, false, false);
                                                    getView().showFailRcPromListUi();
                                                    showInfo(lStateMsg);
                                                    break;
                                            }
                                        } else {
                                            // Errors that are not server error codes get the
                                            // generic failure string and a printed stack trace.
                                            getView().showLoadingRcPromListUi(false, false, false);
                                            getView().showFailRcPromListUi();
                                            showInfo(R.string.util_toast_failed_get_data);
                                            throwable.printStackTrace();
                                        }
                                    }
                                } else {
                                    getView().showLoadingRcPromListUi(false, false, false);
                                    getView().showFailRcPromListUi();
                                }
                            }
                        });
    }

    /**
     * Cancels the running request after detaching, so a later reply is not delivered. The
     * callbacks still check isViewAttached in case one arrives first.
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);

        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * These getters read the shared model's paged cache at call time, so after a reset they see
     * the new, empty cache.
     */
    public List<ShopListBean> getShopListBeanList() {
        RcPromDataModel.RcMultiPageBuzObjCache lRcMultiPageCache = CbMerchantDataManager.sRcPromDataModel.getRcMultiPageCache();
        return lRcMultiPageCache.getPageBuzObjList();
    }

    public ShopListBean getShopListBean8Position(int position) {
        RcPromDataModel.RcMultiPageBuzObjCache lRcMultiPageCache = CbMerchantDataManager.sRcPromDataModel.getRcMultiPageCache();
        // selectShop ignores a null result here.
        return lRcMultiPageCache.getPageBuzObj8Position(position);
    }

    public void selectShop(int position) {
        ShopListBean lShopListBean8Position = getShopListBean8Position(position);
        if (lShopListBean8Position != null) {
            getView().showSelectedRcPromUiAction(lShopListBean8Position);
        }
    }

    public int getShopListBeanListCount() {
        RcPromDataModel.RcMultiPageBuzObjCache lRcMultiPageCache = CbMerchantDataManager.sRcPromDataModel.getRcMultiPageCache();
        return lRcMultiPageCache.getPageBuzObjListSize();
    }

    /**
     * Empties the shared paged cache, so a later checkRefresh finds it empty and reloads page one.
     */
    public void clearCache() {
        CbMerchantDataManager.sRcPromDataModel.destroyBuzObjMultiCache();
    }

}
