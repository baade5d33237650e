/*
 * Drives a paged shop list. Each request fetches one page through the shared shop data model,
 * which collects the pages in a multi-page cache. The view reads that cache back through the
 * getter methods here rather than from the success callback. Set the promotion flag and shop class
 * id before loading; the keyword is always sent empty. Only one page request runs at a time,
 * tracked by mSubscription, and reLoadFirstPage cancels it and clears the cache before starting
 * again at page 1.
 */
package com.welbelia.fun.cbMerchant.presenter;

import com.welbelia.fun.cbMerchant.R;
import com.welbelia.fun.cbMerchant.model.CbMerchantDataManager;
import com.welbelia.fun.cbMerchant.model.RcServerInterface;
import com.welbelia.fun.cbMerchant.model.RcShopDataModel;
import com.welbelia.fun.cbMerchant.model.bean.ShopListBean;
import com.welbelia.fun.cbMerchant.view.inter.RcShopMultiListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 描述: 店铺列表页面的P层.
 */
public class RcShopMultiListPresenter extends BasePresenter<RcShopMultiListView> {

    /**
     * This holds the current page request. When it is null or unsubscribed the presenter is idle,
     * which is the test getShopList8Page and checkRefresh use before they start a load.
     */
    private Subscription mSubscription;
    private boolean mIsPromotion;
    private long mShopClassId;
    /**
     * Every request overwrites this with an empty string, so this presenter never filters by
     * keyword.
     */
    private String mKeyword;

    public void setPromotion(boolean isPromotion) {
        mIsPromotion = isPromotion;
    }

    public void setShopClassId(long shopClassId) {
        mShopClassId = shopClassId;
    }
    /**
     * Reloads from page 1 only when no request is running and the cache is empty, for example
     * after clearCache. A cache that already holds items is left as it is.
     */
    public void checkRefresh() {
        if (mSubscription == null || mSubscription.isUnsubscribed()) {
            RcShopDataModel.RcMultiPageBuzObjCache lRcMultiPageCache =
                    CbMerchantDataManager.sRcShopDataModel.getRcMultiPageCache();
            boolean lEmpty = lRcMultiPageCache.isEmpty();
            if (lEmpty) {
                reLoadFirstPage();
            }
        }
    }
    public void reLoadFirstPage(){
        // Cancelling first is required because getShopList8Page ignores calls while a subscription
        // is active, so a reload during a pending page would otherwise be dropped.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        // Clearing the cache before loading makes isEmpty true, so page 1 is requested with the
        // first loading flag set.
        CbMerchantDataManager.sRcShopDataModel.destroyBuzObjMultiCache();
        getView().showRcShopListUi();
        loadFirstPage();
    }

    private void loadFirstPage() {
        getShopList8Page(1);
    }

    public void loadNextPage() {
        RcShopDataModel.RcMultiPageBuzObjCache lRcMultiPageCache =
                CbMerchantDataManager.sRcShopDataModel.getRcMultiPageCache();
        // Once the cache reports the end, no request is made. The next page number comes from the
        // cache, not from a counter kept in this presenter.
        if (!lRcMultiPageCache.isReachEnd()) {
            Integer lNextPage = lRcMultiPageCache.getNextPagination();
            getShopList8Page(lNextPage);
        }
    }

    /**
     * 按页加载店铺列表.
     *
     * @param page
     */
    public void getShopList8Page(int page) {
        // A call made while a request is in flight is ignored, so repeated load-more triggers
        // cannot start two requests at once.
        if (isViewAttached() && (mSubscription == null || mSubscription.isUnsubscribed())) {
            //1.设置店铺列表请求参数
            mKeyword = "";
            RcServerInterface.GetShopListArg lArg
                    = new RcServerInterface.GetShopListArg(mIsPromotion, mShopClassId, mKeyword);
            //2.加载指定页并显示加载进度条
            RcShopDataModel.RcMultiPageBuzObjCache lRcMultiPageCache =
                    CbMerchantDataManager.sRcShopDataModel.getRcMultiPageCache();
            // The first flag is true only when nothing is cached yet. The second is true only
            // while a request is pending, and the third is true only in the end-of-list branches
            // below.
            boolean lIsShowBgLoadingUi = lRcMultiPageCache.isEmpty();
            getView().showLoadingRcShopListUi(lIsShowBgLoadingUi, true, false);
            mSubscription = CbMerchantDataManager.sRcShopDataModel.getBuzObjMultiListObservable(page, lArg)
                    .Observable()
                    .subscribe(new Action1<List<ShopListBean>>() {
                        @Override
                        public void call(List<ShopListBean> shopListBeans) {
                            //要判断界面是否是绑定状态，调用 isViewAttached()
                            if (isViewAttached()) {
                                //成功获取到数据之后，loading进度条应该消失
                                getView().showLoadingRcShopListUi(false, false, false);
                                // The delivered list is not read here. The view pulls items back
                                // through getShopListBeanList and getShopListBean8Position.
                                getView().showRcShopListUi();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (isViewAttached()) {
                                // dealCommonException gets the first chance to handle the error.
                                // When it returns true, the view only receives the cleared loading
                                // state and the failure state, and the branches below are skipped.
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    //通用异常已处理，显示失败
                                    getView().showLoadingRcShopListUi(false, false, false);
                                    getView().showFailRcShopListUi();
                                } else {
                                    RcShopDataModel.RcMultiPageBuzObjCache lRcMultiPageCache =
                                            CbMerchantDataManager.sRcShopDataModel.getRcMultiPageCache();
                                    // NoSuchElementException ends paging: the loading state clears
                                    // with the end flag set. If the cache is still empty, the
                                    // empty state is shown as well.
                                    if (throwable instanceof NoSuchElementException) {
                                        //分页场景中：没有更多数据了
                                        getView().showLoadingRcShopListUi(false, false, true);
                                        if (lRcMultiPageCache.isEmpty()) {
                                            getView().showEmptyRcShopListUi();
                                        }
                                    } else if (throwable instanceof ErrorCodeException) {
                                        //服务器返回的异常
                                        ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                        RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                        int lStateCode = lRequestStatus.getStateCode();
                                        String lStateMsg = lRequestStatus.getStateMsg();
                                        // State code 2003 gets the same end-of-list handling as
                                        // NoSuchElementException. Any other code shows the
                                        // server's message and the failure state.
                                        switch (lStateCode) {
                                            case 2003:
                                                //stateCode = 2003 当作分页到达了最后一页
                                                getView().showLoadingRcShopListUi(false, false, true);
                                                if (lRcMultiPageCache.isEmpty()) {
                                                    getView().showEmptyRcShopListUi();
                                                }
                                                break;
                                            default:
                                                getView().showLoadingRcShopListUi(false, false, false);
                                                showInfo(lStateMsg);
                                                getView().showFailRcShopListUi();
                                                break;
                                        }
                                    } else {
                                        //其他异常
                                        getView().showLoadingRcShopListUi(false, false, false);
                                        getView().showFailRcShopListUi();
                                        showInfo(R.string.util_toast_failed_get_data);
                                        throwable.printStackTrace();
                                    }
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 页面被销毁时中断加载数据.
     *
     * @param retainPresenterInstance
     */
    @Override
    public void detachView(boolean retainPresenterInstance) {
        super.detachView(retainPresenterInstance);
        // Only the pending request is cancelled here. The cache in the shared model is kept, so a
        // later checkRefresh can reuse it instead of reloading.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * These getters read straight from the shared cache, so they reflect every page loaded so far
     * and not only the last response.
     */
    public List<ShopListBean> getShopListBeanList() {
        RcShopDataModel.RcMultiPageBuzObjCache lRcMultiPageCache =
                CbMerchantDataManager.sRcShopDataModel.getRcMultiPageCache();
        return lRcMultiPageCache.getPageBuzObjList();
    }

    public ShopListBean getShopListBean8Position(int position) {
        RcShopDataModel.RcMultiPageBuzObjCache lRcMultiPageCache =
                CbMerchantDataManager.sRcShopDataModel.getRcMultiPageCache();
        return lRcMultiPageCache.getPageBuzObj8Position(position);
    }

    /**
     * The selection reaches the view only when the cache returns a non-null bean for the position.
     */
    public void selectShop(int position) {
        ShopListBean lShopListBean8Position = getShopListBean8Position(position);
        if (lShopListBean8Position != null) {
            getView().showSelectedRcShopUiAction(lShopListBean8Position);
        }
    }

    /**
     * The count comes from the same cache as getShopListBeanList, so the two stay consistent.
     */
    public int getShopListBeanListCount() {
        RcShopDataModel.RcMultiPageBuzObjCache lRcMultiPageCache =
                CbMerchantDataManager.sRcShopDataModel.getRcMultiPageCache();
        return lRcMultiPageCache.getPageBuzObjListSize();
    }


    /**
     * This drops the cached pages without cancelling a running request. The next checkRefresh then
     * sees an empty cache and reloads page 1 if no request is running.
     */
    public void clearCache() {
        CbMerchantDataManager.sRcShopDataModel.destroyBuzObjMultiCache();
    }

}
