/*
 * Runs a paged shop search over the shared search data model, whose multi-page cache holds every
 * page loaded so far for the view to read back. The keyword, promotion flag and shop class id are
 * set through the setters and sent with each page request. reLoadFirstPage cancels any pending
 * request, clears the cache and starts again at page 1, and loadNextPage asks the cache for the
 * next page until it reports the end. mSubscription allows only one request at a time, and
 * detachView cancels it.
 */
package com.welbelia.fun.cbMerchant.presenter;

import com.welbelia.fun.cbMerchant.R;
import com.welbelia.fun.cbMerchant.model.CbMerchantDataManager;
import com.welbelia.fun.cbMerchant.model.RcServerInterface;
import com.welbelia.fun.cbMerchant.model.RcShopSearchDataModel;
import com.welbelia.fun.cbMerchant.model.bean.ShopListBean;
import com.welbelia.fun.cbMerchant.view.inter.RcShopSearchMultiListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 描述: 店铺搜索列表页面的P层.
 */
public class RcShopSearchMultiListPresenter extends BasePresenter<RcShopSearchMultiListView> {

    /**
     * A null or unsubscribed value means no page request is in flight. getShopList8Page and
     * checkRefresh both rely on that state.
     */
    private Subscription mSubscription;
    private boolean mIsPromotion = false;//筛选条件
    private long mShopClassId = 0L;//筛选条件
    /**
     * This field has no initial value, so it stays null until setKeyword is called and is sent as
     * it is.
     */
    private String mKeyword;//筛选条件

    public void setPromotion(boolean isPromotion) {
        mIsPromotion = isPromotion;
    }

    public void setShopClassId(long shopClassId) {
        mShopClassId = shopClassId;
    }

    public void setKeyword(String keyword) {
        mKeyword = keyword;
    }

    /**
     * Reloads only when idle and nothing is cached, so returning to a screen that already has
     * results keeps them.
     */
    public void checkRefresh() {
        if (mSubscription == null || mSubscription.isUnsubscribed()) {
            RcShopSearchDataModel.RcMultiPageBuzObjCache lRcMultiPageCache =
                    CbMerchantDataManager.sRcShopSearchDataModel.getRcMultiPageCache();
            boolean lEmpty = lRcMultiPageCache.isEmpty();
            if (lEmpty) {
                reLoadFirstPage();
            }
        }
    }
    public void reLoadFirstPage(){
        // Without this cancel, getShopList8Page would see an active subscription and skip the
        // reload.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        // Emptying the cache first makes the page 1 request show the first loading flag, and stops
        // old results from being mixed with the new search.
        CbMerchantDataManager.sRcShopSearchDataModel.destroyBuzObjMultiCache();
        getView().showRcShopListUi();
        loadFirstPage();
    }

    private void loadFirstPage() {
        getShopList8Page(1);
    }

    public void loadNextPage() {
        RcShopSearchDataModel.RcMultiPageBuzObjCache lRcMultiPageCache =
                CbMerchantDataManager.sRcShopSearchDataModel.getRcMultiPageCache();
        // When the cache reports the end, no request is made. Otherwise the cache supplies the
        // page number.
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
        // The filters are read when the request is built, so setter calls after this point only
        // affect later pages or reloads.
        if (isViewAttached() && (mSubscription == null || mSubscription.isUnsubscribed())) {
            //1.设置店铺列表请求参数
            RcServerInterface.GetShopListArg lArg
                    = new RcServerInterface.GetShopListArg(mIsPromotion, mShopClassId, mKeyword);
            //2.加载指定页并显示加载进度条
            RcShopSearchDataModel.RcMultiPageBuzObjCache lRcMultiPageCache =
                    CbMerchantDataManager.sRcShopSearchDataModel.getRcMultiPageCache();
            // The first loading flag is true only when nothing is cached. The second marks the
            // request as pending, and the third is set only in the end-of-list branches.
            boolean lIsShowBgLoadingUi = lRcMultiPageCache.isEmpty();
            getView().showLoadingRcShopListUi(lIsShowBgLoadingUi, true, false);
            mSubscription = CbMerchantDataManager.sRcShopSearchDataModel.getBuzObjMultiListObservable(page, lArg)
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
                                // When dealCommonException handles the error and returns true,
                                // only the generic failure path runs here.
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    //通用异常已处理，显示失败
                                    getView().showLoadingRcShopListUi(false, false, false);
                                    getView().showFailRcShopListUi();
                                } else {
                                    RcShopSearchDataModel.RcMultiPageBuzObjCache lRcMultiPageCache =
                                            CbMerchantDataManager.sRcShopSearchDataModel.getRcMultiPageCache();
                                    // Running out of pages clears the loading state with the end
                                    // flag set, and an empty cache also shows the empty state.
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
                                        // State code 2003 is handled like NoSuchElementException,
                                        // as the end of paging. Other codes show the message from
                                        // the server's RequestStatus and then the failure state.
                                        switch (lStateCode) {
                                            case 2003:
                                                //stateCode = 2003 当作分页到达了最后一页
                                                getView().showLoadingRcShopListUi(false, false, true);
                                                if (lRcMultiPageCache.isEmpty()) {
                                                    getView().showEmptyRcShopListUi();
                                                }
                                                break;
                                            default:
                                                showInfo(lStateMsg);
                                                getView().showFailRcShopListUi();
                                                break;
                                        }
                                    } else {
                                        //其他异常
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
        // This cancels only the running request. The shared search cache stays filled for when the
        // view comes back.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * The full list is every page accumulated in the cache, not just the last response.
     */
    public List<ShopListBean> getShopListBeanList() {
        RcShopSearchDataModel.RcMultiPageBuzObjCache lRcMultiPageCache =
                CbMerchantDataManager.sRcShopSearchDataModel.getRcMultiPageCache();
        return lRcMultiPageCache.getPageBuzObjList();
    }

    public ShopListBean getShopListBean8Position(int position) {
        RcShopSearchDataModel.RcMultiPageBuzObjCache lRcMultiPageCache =
                CbMerchantDataManager.sRcShopSearchDataModel.getRcMultiPageCache();
        return lRcMultiPageCache.getPageBuzObj8Position(position);
    }

    /**
     * Nothing is forwarded when the cache returns null for the position.
     */
    public void selectShop(int position) {
        ShopListBean lShopListBean8Position = getShopListBean8Position(position);
        if (lShopListBean8Position != null) {
            getView().showSelectedRcShopUiAction(lShopListBean8Position);
        }
    }

    public int getShopListBeanListCount() {
        RcShopSearchDataModel.RcMultiPageBuzObjCache lRcMultiPageCache =
                CbMerchantDataManager.sRcShopSearchDataModel.getRcMultiPageCache();
        return lRcMultiPageCache.getPageBuzObjListSize();
    }


    /**
     * This clears the search results held in the shared model but does not cancel a request in
     * progress.
     */
    public void clearCache() {
        CbMerchantDataManager.sRcShopSearchDataModel.destroyBuzObjMultiCache();
    }

}
