/*
 * Shows a paged list of trade categories for one status id. The rows live in the shared multi-page
 * cache held by TradeCategoryDataManager.sTradeCategoryDataModel, not in the presenter.
 * checkRefresh and reLoadFirstPage start at page 1, and loadNextPage asks the cache for the next
 * page; both go through getTradeCategoryList8Page, which runs only one request at a time, tracked
 * by mSubscription. Results and errors become view calls for the loading, list, empty and failure
 * states. The accessor methods read rows and size straight from the same cache, and detachView
 * cancels any request still running.
 */
package com.welbelia.fun.trademoudle.tradecategory.presenter;

import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.trade.R;
import com.welbelia.fun.trademoudle.tradecategory.model.TradeCategoryDataManager;
import com.welbelia.fun.trademoudle.tradecategory.model.TradeCategoryDataModel;
import com.welbelia.fun.trademoudle.tradecategory.model.TradeCategoryServerInterface;
import com.welbelia.fun.trademoudle.tradecategory.model.bean.TradeCategoryBean;
import com.welbelia.fun.trademoudle.tradecategory.view.inter.TradeCategoryMultiListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class TradeCategoryMultiListPresenter extends BasePresenter<TradeCategoryMultiListView> {

    /**
     * Passed into every GetTradeCategoryMultiListArg, so every page request, first or later, uses
     * the same status.
     */
    private String mTradeCategoryStatusId; //获得牌盟列表类型状态

    /**
     * Holds the current page request. Null or unsubscribed means no request is in flight, which is
     * the condition checkRefresh and getTradeCategoryList8Page test before starting one.
     */
    private Subscription mSubscription;

    public TradeCategoryMultiListPresenter(String tradecategoryStatusId) {
        mTradeCategoryStatusId = tradecategoryStatusId;
    }

    public void checkRefresh() {
        // Acts only when no request is running and the cache is empty, so calling this on an
        // already filled list, or during a load, does nothing.
        if(mSubscription == null || mSubscription.isUnsubscribed()) { //如果没有网络请求
            //如果没有数据，则进行刷新
            TradeCategoryDataModel.TradeCategoryMultiPageBuzObjCache lTradeCategoryMultiPageCache = TradeCategoryDataManager.sTradeCategoryDataModel.getTradeCategoryMultiPageCache();
            boolean lEmpty = lTradeCategoryMultiPageCache.isEmpty();
            if(lEmpty) {
                reLoadFirstPage();
            }
        }
    }





    public void reLoadFirstPage(){
        // The running request is cancelled first; otherwise getTradeCategoryList8Page would see a
        // live subscription and skip the new page 1 load.
        if(mSubscription != null && !mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
        }
        // Because the cache is held by a static model, clearing it also empties what the accessors
        // below return. It also makes the cache empty for the coming request, so that request
        // shows the background loading state.
        TradeCategoryDataManager.sTradeCategoryDataModel.destroyBuzObjMultiCache();
        getView().showTradeCategoryListUi();
        loadFirstPage();
    }

    private void loadFirstPage(){
        getTradeCategoryList8Page(1);
    }


    public void loadNextPage(){
        //对cache 里边的所有数据进行处理
        final TradeCategoryDataModel.TradeCategoryMultiPageBuzObjCache lTradeCategoryMultiPageCache = TradeCategoryDataManager.sTradeCategoryDataModel.getTradeCategoryMultiPageCache();
        // Once the cache reports the end, further calls do nothing. Otherwise the page number
        // comes from the cache's own pagination, not from a counter in this presenter.
        if(!lTradeCategoryMultiPageCache.isReachEnd()){
            Integer lNextPage = lTradeCategoryMultiPageCache.getNextPagination();
            getTradeCategoryList8Page(lNextPage);
        }
    }

    /**
     * 获得指定页面的牌盟列表
     * @param page
     */
    public void getTradeCategoryList8Page(int page) {
        // The call is dropped silently when the view is detached or a request is running. For
        // example, two quick loadNextPage calls while scrolling issue only one request.
        if(isViewAttached() && (mSubscription == null || mSubscription.isUnsubscribed())) {//没有网络请求
            final TradeCategoryDataModel.TradeCategoryMultiPageBuzObjCache lTradeCategoryMultiPageCache = TradeCategoryDataManager.sTradeCategoryDataModel.getTradeCategoryMultiPageCache();
            // The first loading flag is true only when the cache holds nothing, as on a first load
            // or after reLoadFirstPage cleared it.
            final boolean lIsShowBgLoadingUi = lTradeCategoryMultiPageCache.isEmpty();
            getView().showLoadingTradeCategoryListUi(lIsShowBgLoadingUi, true, false);

            TradeCategoryServerInterface.GetTradeCategoryMultiListArg lArg = new TradeCategoryServerInterface.GetTradeCategoryMultiListArg(mTradeCategoryStatusId);

            // The success callback ignores the delivered list and only switches the view back to
            // the list state. Rows are read through getTradeCategoryBeanList and the other
            // accessors, which read the shared cache.
            mSubscription = TradeCategoryDataManager.sTradeCategoryDataModel.getBuzObjMultiListObservable(page,lArg)
                                                    .setMode(ModelSource.MODE_MC)
                                                    .Observable()
                                                    .subscribe(new Action1<List<TradeCategoryBean>>() {
                                                        @Override
                                                        public void call(List<TradeCategoryBean> tradecategoryBeans) {
                                                            // Callbacks can arrive after the view is detached,
                                                            // so each one checks attachment before touching the
                                                            // view.
                                                            if(isViewAttached()){
                                                                getView().showLoadingTradeCategoryListUi(false,false,false);
                                                                getView().showTradeCategoryListUi();
                                                            }
                                                        }
                                                    }, new Action1<Throwable>() {
                                                        @Override
                                                        public void call(Throwable throwable) {
                                                            if(isViewAttached()){
                                                                //判断是否是因为网络连接失败
                                                                boolean lNetConnectError = ModelSourceExceptionUtils.dealCommonException(throwable, getView());
                                                                // When the common handler reports a connection
                                                                // failure, the loading state is cleared and the
                                                                // failure UI is shown, whatever page was asked for.
                                                                if(lNetConnectError){
                                                                    getView().showLoadingTradeCategoryListUi(false,false,false);
                                                                    getView().showFailTradeCategoryListUi();
                                                                }else{
                                                                    //取出本地的缓存
                                                                    TradeCategoryDataModel.TradeCategoryMultiPageBuzObjCache lTradeCategoryMultiPageCache = TradeCategoryDataManager.sTradeCategoryDataModel.getTradeCategoryMultiPageCache();
                                                                    // Handled the same as state code 2003 below. The
                                                                    // third loading flag is set, and the empty UI
                                                                    // appears only when the cache has no rows, so a
                                                                    // later page ending this way leaves the loaded rows
                                                                    // in view.
                                                                    if(throwable instanceof NoSuchElementException ){
                                                                        getView().showLoadingTradeCategoryListUi(false,false,true);
                                                                        if(lTradeCategoryMultiPageCache.isEmpty()){
                                                                            getView().showEmptyTradeCategoryListUi();
                                                                        }
                                                                    }else if(throwable instanceof ErrorCodeException){
                                                                        ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                                                        final RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                                                        //处理一些特殊的ERRORCODE //根据规范，这些errorcode应该有UI
                                                                        boolean lErrorCodeNeedView = CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView(getView(), lRequestStatus);
                                                                        if(!lErrorCodeNeedView){
                                                                            final int lStateCode = lRequestStatus.getStateCode();
                                                                            final String lStateMsg = lRequestStatus.getStateMsg();
                                                                            switch (lStateCode){
                                                                                // Gets the same handling as NoSuchElementException:
                                                                                // the third loading flag is set, and the empty UI
                                                                                // appears only for an empty cache.
                                                                                case 2003:
                                                                                    getView().showLoadingTradeCategoryListUi(false,false,true);
                                                                                    if(lTradeCategoryMultiPageCache.isEmpty()){
                                                                                        getView().showEmptyTradeCategoryListUi();
                                                                                    }
                                                                                    break;
                                                                                // Any other server code shows the failure UI and the
                                                                                // server's state message.
                                                                                default:
                                                                                    getView().showLoadingTradeCategoryListUi(false,false,false);
                                                                                    getView().showFailTradeCategoryListUi();
                                                                                    showInfo(lStateMsg);
                                                                                    break;
                                                                            }
                                                                        }
                                                                    }else{
                                                                        // Any other throwable shows the failure UI and a
                                                                        // generic failed-to-get-data message, and prints the
                                                                        // stack trace.
                                                                        getView().showLoadingTradeCategoryListUi(false,false,false);
                                                                        getView().showFailTradeCategoryListUi();
                                                                        showInfo(R.string.util_toast_failed_get_data);
                                                                        throwable.printStackTrace();
                                                                    }
                                                                }

                                                            }
                                                        }
                                                    });
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if(mSubscription != null && !mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
        }
    }

    /**
     * Returns what the shared cache holds, so its content follows any clear or page load done
     * through the model.
     */
    public List<TradeCategoryBean> getTradeCategoryBeanList() {
        TradeCategoryDataModel.TradeCategoryMultiPageBuzObjCache lTradeCategoryMultiPageCache = TradeCategoryDataManager.sTradeCategoryDataModel.getTradeCategoryMultiPageCache();
        return lTradeCategoryMultiPageCache.getPageBuzObjList();
    }

    public TradeCategoryBean getTradeCategoryBean8Position(int position) {
        TradeCategoryDataModel.TradeCategoryMultiPageBuzObjCache lTradeCategoryMultiPageCache = TradeCategoryDataManager.sTradeCategoryDataModel.getTradeCategoryMultiPageCache();
        return lTradeCategoryMultiPageCache.getPageBuzObj8Position(position);
    }

    /**
     * The view is notified only when the cache returns a bean for the position; a null result is
     * ignored.
     */
    public void selectTradeCategory(int position) {
        TradeCategoryBean lTradeCategoryBean8Position = getTradeCategoryBean8Position(position);
        if(lTradeCategoryBean8Position != null) {
            getView().showSelectedTradeCategoryUiAction(lTradeCategoryBean8Position);
        }
    }

    /**
     * The count comes from the same cache as getTradeCategoryBeanList, so it covers all pages
     * loaded so far.
     */
    public int getTradeCategoryListSize() {
        TradeCategoryDataModel.TradeCategoryMultiPageBuzObjCache lTradeCategoryMultiPageCache = TradeCategoryDataManager.sTradeCategoryDataModel.getTradeCategoryMultiPageCache();
        return lTradeCategoryMultiPageCache.getPageBuzObjListSize();
    }

    /**
     * Only clears the shared cache. It neither cancels a running request nor updates the view.
     */
    public void clearCache() {
        TradeCategoryDataManager.sTradeCategoryDataModel.destroyBuzObjMultiCache();
    }
}
