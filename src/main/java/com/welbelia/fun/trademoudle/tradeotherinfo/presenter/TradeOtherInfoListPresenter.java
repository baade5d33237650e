/*
 * Loads the trade-other-info list for an attached view, caches it in mTradeOtherInfoBeanList, and
 * answers position and size queries from that cache. The request goes through the data model with
 * ModelSource.MODE_MC. It also passes the model a default creator that builds twenty sample beans
 * and a function that turns a list into JSON with Gson. The loading UI appears only while nothing
 * is cached, so a refresh keeps the old list on screen. The position and size methods need a
 * successful load first, and detachView cancels the request.
 */
package com.welbelia.fun.trademoudle.tradeotherinfo.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.trade.R;
import com.welbelia.fun.trademoudle.tradeotherinfo.model.TradeOtherInfoDataManager;
import com.welbelia.fun.trademoudle.tradeotherinfo.model.TradeOtherInfoServerInterface;
import com.welbelia.fun.trademoudle.tradeotherinfo.model.bean.TradeOtherInfoBean;
import com.welbelia.fun.trademoudle.tradeotherinfo.view.inter.TradeOtherInfoListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class TradeOtherInfoListPresenter extends BasePresenter<TradeOtherInfoListView> {
    /**
     * Null until the first successful load with a view attached; each later success replaces it as
     * a whole.
     */
    List<TradeOtherInfoBean> mTradeOtherInfoBeanList;
    /**
     * One argument object is reused for every refresh.
     */
    private TradeOtherInfoServerInterface.GetTradeOtherInfoListArg mGetBuzObjListArg;

    /**
     * Holds only the latest request; a new refresh replaces it without cancelling the previous
     * one.
     */
    private Subscription   mSubscription;

    public TradeOtherInfoListPresenter() {
        mGetBuzObjListArg = new
                TradeOtherInfoServerInterface.GetTradeOtherInfoListArg();
    }

    public void updateTradeOtherInfoList() {
        if (isViewAttached()) {
            // The loading UI is shown only on the first load, so a refresh does not blank an
            // already shown list.
            if (mTradeOtherInfoBeanList == null) {
                getView().showLoadingTradeOtherInfoListUi();
            }
            mSubscription = TradeOtherInfoDataManager.sTradeOtherInfoDataModel
                    .getBuzObjListObservable(mGetBuzObjListArg)
                    .setDefaultCreator(new Func1<HttpRequestable, Observable<List<TradeOtherInfoBean>>>() {
                                           @Override
                                           public Observable<List<TradeOtherInfoBean>> call(HttpRequestable httpRequestable) {
                                               List<TradeOtherInfoBean> lValue = new ArrayList<TradeOtherInfoBean>();
                                               {
                                                   for (int lI = 0; lI < 20; lI++) {
                                                       lValue.add(new TradeOtherInfoBean("" + lI, "TradeOtherInfo " + lI));
                                                   }
                                               }

                                               return Observable.just(lValue);
                                           }
                                       },
                            new Func1<List<TradeOtherInfoBean>, String>() {
                                @Override
                                public String call(List<TradeOtherInfoBean> TradeOtherInfoBeen) {
                                    return new Gson().toJson(TradeOtherInfoBeen);
                                }
                            })
                    .setMode(ModelSource.MODE_MC)
                    .Observable()
                    .subscribe(new Action1<List<TradeOtherInfoBean>>() {
                        @Override
                        public void call(List<TradeOtherInfoBean> TradeOtherInfoBeen) {
                            if (isViewAttached()) {
                                // The cache is replaced before the view is told, so
                                // showTradeOtherInfoListUi reads the new list.
                                mTradeOtherInfoBeanList = TradeOtherInfoBeen;
                                getView().showTradeOtherInfoListUi();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (isViewAttached()) {
                                // A handled common exception still switches the list to its
                                // failure state.
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    getView().showFailTradeOtherInfoListUi();
                                } else {
                                    // A NoSuchElementException is shown as an empty list.
                                    if (throwable instanceof NoSuchElementException) {
                                        getView().showEmptyTradeOtherInfoListUi();
                                    } else {
                                        if (throwable instanceof ErrorCodeException) {
                                            ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                            RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                            // The view must also implement UserBadAuthorityView
                                            // for this cast; only codes not handled there reach
                                            // the switch below.
                                            if (!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(),
                                                    lRequestStatus)) {
                                                int lStateCode = lRequestStatus.getStateCode();
                                                String lStateMsg = lRequestStatus.getStateMsg();
                                                {
                                                    // state code 2003 is treated as an empty list
                                                    switch (lStateCode) {
                                                        case 2003:
                                                            getView().showEmptyTradeOtherInfoListUi();
                                                            break;
                                                        // Any other state code shows the server's message
                                                        // and then the failure UI.
                                                        default:
                                                            showInfo(lStateMsg);
                                                            getView().showFailTradeOtherInfoListUi();
                                                            break;
                                                    }
                                                }
                                            }
                                        } else {
                                            // Other throwables get a generic toast, the failure UI
                                            // and a printed stack trace.
                                            showInfo(R.string.util_toast_failed_get_data);
                                            getView().showFailTradeOtherInfoListUi();
                                            throwable.printStackTrace();
                                        }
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
        // Unsubscribing after detach keeps a late result from overwriting the cache or touching
        // the view.
        if(mSubscription != null && !mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
        }
    }

    public List<TradeOtherInfoBean> getTradeOtherInfoBeanList() {
        return mTradeOtherInfoBeanList;
    }

    /**
     * Reads straight from the cache, so the list must be loaded. A position outside 0 to size-1
     * makes List.get throw.
     */
    public TradeOtherInfoBean getTradeOtherInfoBean8Position(int position){
        return mTradeOtherInfoBeanList.get(position);
    }

    /**
     * Has no attach check, so it expects both an attached view and a loaded list.
     */
    public void selectTradeOtherInfo(int position){
        TradeOtherInfoBean lTradeOtherInfoBean8Position = getTradeOtherInfoBean8Position(position);
        getView().showSelectedTradeOtherInfoUiAction(lTradeOtherInfoBean8Position);
    }


    /**
     * Needs a loaded list, because the cache is null before the first success.
     */
    public int getTradeOtherInfoListSize() {
        return mTradeOtherInfoBeanList.size();
    }
}
