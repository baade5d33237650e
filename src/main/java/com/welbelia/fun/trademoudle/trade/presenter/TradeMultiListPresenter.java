/*
 * Drives a paged list of trades and, optionally, the trade categories shown above it. Every load
 * goes through one Rx chain: the view's login action supplies a user, the user is set on the
 * request argument, and only then does TradeDataModel fetch the page. The single mSubscription
 * field lets only one load run at a time, so any load requested while another is running is
 * dropped. The success handler does not use the delivered list; the view reads rows back through
 * the accessors at the end, which all read TradeDataModel's multi-page cache. Both load methods
 * sort errors the same way: no-data, auth, state code or generic failure.
 */
package com.welbelia.fun.trademoudle.trade.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.trademoudle.trade.model.TradeDataModel;
import com.welbelia.fun.trademoudle.trade.model.TradeServerInterface;
import com.welbelia.fun.trademoudle.trade.model.bean.TradeBean;
import com.welbelia.fun.trademoudle.trade.view.inter.TradeMultiListView;
import com.welbelia.fun.trademoudle.tradecategory.model.TradeCategoryDataManager;
import com.welbelia.fun.trademoudle.tradecategory.model.TradeCategoryServerInterface;
import com.welbelia.fun.trademoudle.tradecategory.model.bean.TradeCategoryBean;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class TradeMultiListPresenter extends BasePresenter<TradeMultiListView> {
    /**
     * Stored from the constructor's tradeStatusId argument and passed as the first argument of
     * every list request built in getTradeList8Page, so a change made by setTradePlatformId
     * applies from the next request built.
     */
    private long mTradePlatformId;
    /**
     * Passed unchanged into the list argument of both load methods.
     */
    private int mQueryType;
    /**
     * One instance is reused for every category load; only its user is replaced each time.
     */
    private final TradeCategoryServerInterface.GetTradeCategoryListArg mGetBuzObjListArg;
    /**
     * The one request in flight; null or unsubscribed means idle. RxJava 1 unsubscribes a
     * subscriber after onCompleted or onError, so a finished request counts as idle again.
     */
    private Subscription mSubscription;
    private TradeDataModel mTradeDataModel;

    public TradeMultiListPresenter(long tradeStatusId, int queryType) {
        mTradePlatformId = tradeStatusId;
        mQueryType = queryType;
        mGetBuzObjListArg = new TradeCategoryServerInterface.GetTradeCategoryListArg();
        mTradeDataModel = new TradeDataModel();
    }

    /**
     * Neither clears the cache nor reloads; rows already cached stay until reLoadFirstPage or
     * clearCache runs.
     */
    public void setTradePlatformId(long tradePlatformId) {
        mTradePlatformId = tradePlatformId;
    }

    /**
     * Starts a first-page load only when no request is running and the cache holds nothing.
     * Returning to a screen that still has cached rows therefore costs no request.
     */
    public void checkRefresh(){
        if(mSubscription == null || mSubscription.isUnsubscribed()){
            TradeDataModel.TradeMultiPageBuzObjCache lTradeMultiPageCache = getmTradeDataModel().getTradeMultiPageCache();
            boolean lEmpty = lTradeMultiPageCache.isEmpty();
            if(lEmpty){
                reLoadFirstPage();
            }
        }
    }
    private TradeDataModel getmTradeDataModel() {
        return mTradeDataModel;
    }

    /**
     * Does nothing while a request runs, so the cache is kept. Otherwise the cache is cleared
     * before showTradeListUi, which makes the view redraw with no rows. loadFirstPage then finds
     * an empty cache and asks for the background loading state.
     */
    public void reLoadFirstPage(){
        if(mSubscription == null || mSubscription.isUnsubscribed()){
            getmTradeDataModel().destroyBuzObjMultiCache();
            getView().showTradeListUi();
            loadFirstPage();
        }
    }

    /**
     * Page numbers start at 1.
     */
    private void loadFirstPage() {
        getTradeList8Page(1);
    }

    /**
     * Fetches the categories first, then page 1 of the trades.
     */
    public void loadTradeCategoryFirstPage() {
        getTradeCategoryAndList1Page(1);
    }

    /**
     * The busy check is left to getTradeList8Page. Once the cache reports that it has reached the
     * end, nothing is requested.
     */
    public void loadNextPage() {
        TradeDataModel.TradeMultiPageBuzObjCache lTradeMultiPageCache = getmTradeDataModel().getTradeMultiPageCache();
        if(lTradeMultiPageCache.isReachEnd()){

        }else {
            // The Integer is unboxed into getTradeList8Page's int parameter, so it must not be
            // null while isReachEnd is false.
            Integer lNextPage = lTradeMultiPageCache.getNextPagination();
            getTradeList8Page(lNextPage);
        }
    }

    /**
     * Silently returns if the view is detached or a request is already running. For example,
     * asking for page 2 while page 1 is still loading has no effect.
     */
    public void getTradeList8Page(final int page) {
        if (isViewAttached()) {
            if(mSubscription == null || mSubscription.isUnsubscribed()) {
                TradeDataModel.TradeMultiPageBuzObjCache lTradeMultiPageCache = getmTradeDataModel().getTradeMultiPageCache();
                // The first flag is true only when nothing is cached: a first load gets the
                // background loading state, and a next-page load gets false. The second flag is
                // true only here, when loading starts.
                boolean lIsShowBgLoadingUi = lTradeMultiPageCache.isEmpty();
                getView().showLoadingTradeListUi(lIsShowBgLoadingUi, true, false);
                // Built once per call and captured by the flatMap below, which fills in the user
                // before the model sees it.
                final TradeServerInterface.GetTradeMultiListArg lArg = new TradeServerInterface.GetTradeMultiListArg(mTradePlatformId, page, mQueryType);

                // The page request starts only after the login action emits a user. Storing the
                // subscription here makes the busy checks refuse further loads until this chain
                // ends.
                mSubscription = getView().showUserLoginUiAction()
                        .flatMap(new Func1<UserInterface, Observable<List<TradeBean>>>() {
                            @Override
                            public Observable<List<TradeBean>> call(UserInterface userInterface) {
                                lArg.setUser(userInterface);
                                return getmTradeDataModel().getBuzObjMultiListObservable(page, lArg).Observable();
                            }
                        })
                        .subscribe(new Action1<List<TradeBean>>() {
                            @Override
                            public void call(List<TradeBean> tradeBeans) {
                                // The view may have detached while the request was out, so it is
                                // checked before it is touched.
                                if (isViewAttached()) {
                                    getView().showLoadingTradeListUi(false, false, false);
                                    getView().showTradeListUi();
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (isViewAttached()) {
                                    // When this returns true, only the loading and failure states
                                    // are set here, and no message is shown.
                                    boolean result = ModelSourceExceptionUtils.dealCommonException(throwable, getView());
                                    if (result) {
                                        getView().showLoadingTradeListUi(false, false, false);
                                        getView().showFailTradeListUi();
                                    } else {

                                        TradeDataModel.TradeMultiPageBuzObjCache lTradeMultiPageCache = getmTradeDataModel().getTradeMultiPageCache();
                                        // Treated as no more data: loading stops with the third
                                        // flag true. The empty state is shown only if the cache is
                                        // empty, so an empty later page leaves the rows already
                                        // shown.
                                        if (throwable instanceof NoSuchElementException) {
                                            getView().showLoadingTradeListUi(false, false, true);
                                            if (lTradeMultiPageCache.isEmpty()) {
                                                getView().showEmptyTradeListUi();
                                            }
                                        } else if (throwable instanceof ErrorCodeException) {
                                            ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                            RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();


                                            // When the helper returns true, nothing else runs for
                                            // this error.
                                            if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lRequestStatus)) {
                                            } else {
                                                int lStateCode = lRequestStatus.getStateCode();
                                                String lStateMsg = lRequestStatus.getStateMsg();

                                                // State code 2003 is handled like the no-data case
                                                // above. Every other code shows the failure state
                                                // and the server's state message.
                                                switch (lStateCode) {
                                                    case 2003:
                                                        getView().showLoadingTradeListUi(false, false, true);
                                                        if (lTradeMultiPageCache.isEmpty()) {
                                                            getView().showEmptyTradeListUi();
                                                        }
                                                        break;
                                                    default:
                                                        getView().showLoadingTradeListUi(false, false, false);
                                                        getView().showFailTradeListUi();
                                                        showInfo(lStateMsg);
                                                }
                                            }
                                        } else {
                                            // Any other throwable gets the generic
                                            // failed-to-get-data message, and its stack trace is
                                            // printed.
                                            getView().showLoadingTradeListUi(false, false, false);
                                            getView().showFailTradeListUi();
                                            showInfo(com.welbelia.fun.trade.R.string.util_toast_failed_get_data);
                                            throwable.printStackTrace();
                                        }
                                    }
                                }
                            }
                        });

            }
        }
    }

    /**
     * Runs two requests in sequence on one subscription: the category list, then the given page of
     * trades. Its list argument uses 0 as the platform id instead of mTradePlatformId. If the
     * category request errors, the trade request never starts and the error reaches the handler
     * below.
     */
    public void getTradeCategoryAndList1Page(final int page) {
        if (isViewAttached()) {
            if(mSubscription == null || mSubscription.isUnsubscribed()) {
                TradeDataModel.TradeMultiPageBuzObjCache lTradeMultiPageCache = getmTradeDataModel().getTradeMultiPageCache();
                boolean lIsShowBgLoadingUi = lTradeMultiPageCache.isEmpty();
                getView().showLoadingTradeListUi(lIsShowBgLoadingUi, true, false);
                final TradeServerInterface.GetTradeMultiListArg lArg = new TradeServerInterface.GetTradeMultiListArg(0, page, mQueryType);
                mSubscription = getView().showUserLoginUiAction()
                        .flatMap(new Func1<UserInterface, Observable<List<TradeCategoryBean>>>() {
                            @Override
                            public Observable<List<TradeCategoryBean>> call(UserInterface user) {
                                // The same user is set on both arguments, so the category and
                                // trade requests go out under one login.
                                mGetBuzObjListArg.setUser(user);
                                lArg.setUser(user);
                                return TradeCategoryDataManager.sTradeCategoryDataModel.getBuzObjListObservable(mGetBuzObjListArg).Observable();
                            }
                        })
                        .flatMap(new Func1<List<TradeCategoryBean>, Observable<List<TradeBean>>>() {
                            @Override
                            public Observable<List<TradeBean>> call(List<TradeCategoryBean> categoryBeanList) {
                                // The categories reach the view before the trade page is
                                // requested, so they can appear even if the trade request then
                                // fails.
                                getView().showTradeCategory(categoryBeanList);
                                return getmTradeDataModel().getBuzObjMultiListObservable(page, lArg).Observable();
                            }
                        })
                        .subscribe(new Action1<List<TradeBean>>() {
                            @Override
                            public void call(List<TradeBean> tradeBeans) {
                                if (isViewAttached()) {
                                    getView().showLoadingTradeListUi(false, false, false);
                                    getView().showTradeListUi();
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Classifies errors the same way as getTradeList8Page.
                                if (isViewAttached()) {
                                    boolean result = ModelSourceExceptionUtils.dealCommonException(throwable, getView());
                                    if (result) {
                                        getView().showLoadingTradeListUi(false, false, false);
                                        getView().showFailTradeListUi();
                                    } else{

                                        TradeDataModel.TradeMultiPageBuzObjCache lTradeMultiPageCache = getmTradeDataModel().getTradeMultiPageCache();
                                        if (throwable instanceof NoSuchElementException) {
                                            getView().showLoadingTradeListUi(false, false, true);
                                            if (lTradeMultiPageCache.isEmpty()) {
                                                getView().showEmptyTradeListUi();
                                            }
                                        } else if (throwable instanceof ErrorCodeException) {
                                            ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                            RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();


                                            if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lRequestStatus)) {
                                            }
                                            else {
                                                int lStateCode = lRequestStatus.getStateCode();
                                                String lStateMsg = lRequestStatus.getStateMsg();

                                                switch (lStateCode){
                                                    case 2003:
                                                        getView().showLoadingTradeListUi(false, false, true);
                                                        if (lTradeMultiPageCache.isEmpty()) {
                                                            getView().showEmptyTradeListUi();
                                                        }
                                                        break;
                                                    default:
                                                        getView().showLoadingTradeListUi(false, false, false);
                                                        getView().showFailTradeListUi();
                                                        showInfo(lStateMsg);
                                                }
                                            }
                                        } else{
                                            getView().showLoadingTradeListUi(false, false, false);
                                            getView().showFailTradeListUi();
                                            showInfo(com.welbelia.fun.trade.R.string.util_toast_failed_get_data);
                                            throwable.printStackTrace();
                                        }
                                    }
                                }
                            }
                        });

            }
        }
    }

    /**
     * Unsubscribing stops the callbacks from reaching a detached view and returns mSubscription to
     * the idle state, so a later attach can load again.
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if(mSubscription != null && !mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
        }
    }

    /**
     * Returns what the cache currently holds, which includes every page loaded since the last
     * clear.
     */
    public List<TradeBean> getTradeBeanList() {
        TradeDataModel.TradeMultiPageBuzObjCache lTradeMultiPageCache = getmTradeDataModel().getTradeMultiPageCache();
        return lTradeMultiPageCache.getPageBuzObjList();
    }

    public TradeBean getTradeBean8Position(int position) {
        TradeDataModel.TradeMultiPageBuzObjCache lTradeMultiPageCache = getmTradeDataModel().getTradeMultiPageCache();
        return lTradeMultiPageCache.getPageBuzObj8Position(position);
    }

    /**
     * Positions with no bean in the cache are ignored, and no selection is reported for them.
     */
    public void selectTrade(int position) {
        TradeBean lTradeBean8Position = getTradeBean8Position(position);
        if(lTradeBean8Position != null){
            getView().showSelectedTradeUiAction(lTradeBean8Position);
        }
    }

    public int getTradeListSize() {
        TradeDataModel.TradeMultiPageBuzObjCache lTradeMultiPageCache = getmTradeDataModel().getTradeMultiPageCache();
        return lTradeMultiPageCache.getPageBuzObjListSize();
    }

    /**
     * Clears the cache without checking mSubscription, unlike reLoadFirstPage.
     */
    public void clearCache() {
        getmTradeDataModel().destroyBuzObjMultiCache();
    }
}
