/*
 * Loads the detail for one trade-other-info of a given type and reports the outcome two ways. An
 * optional listener hears every success and failure without regard to the view. The attached view
 * gets loading, detail, empty or failure states. A loaded bean is cached so the view can read it
 * through getTradeOtherInfoBean once showTradeOtherInfoDetailUi is called, and detachView cancels
 * the request.
 */
package com.welbelia.fun.trademoudle.tradeotherinfo.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.trade.R;
import com.welbelia.fun.trademoudle.tradeotherinfo.model.TradeOtherInfoDataManager;
import com.welbelia.fun.trademoudle.tradeotherinfo.model.TradeOtherInfoServerInterface;
import com.welbelia.fun.trademoudle.tradeotherinfo.model.bean.TradeOtherInfoBean;
import com.welbelia.fun.trademoudle.tradeotherinfo.view.inter.TradeOtherInfoDetailView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class TradeOtherInfoDetailPresenter extends BasePresenter<TradeOtherInfoDetailView> {
    private Subscription mSubscription;
    /**
     * Assigned only on a success while a view is attached, so it stays null until the first such
     * result and keeps the last bean afterwards.
     */
    TradeOtherInfoBean mTradeOtherInfoBean;
    /**
     * Optional; both callbacks check it for null before use.
     */
    private OnTradeOtherInfoDetailListener mListener;

    /**
     * The type is wrapped in a GetTradeOtherInfoDetailArg; nothing happens, not even the loading
     * UI, if no view is attached.
     */
    public void updateTradeOtherInfoDetail(int type) {
        if (isViewAttached()) {
            getView().showLoadingTradeOtherInfoDetailUi();
            TradeOtherInfoServerInterface.GetTradeOtherInfoDetailArg
                    lArg = new TradeOtherInfoServerInterface.GetTradeOtherInfoDetailArg(type);
            mSubscription = TradeOtherInfoDataManager.sTradeOtherInfoDataModel.getBuzObjDetailObservable(lArg)
                    .Observable().subscribe(new Action1<TradeOtherInfoBean>() {
                        @Override
                        public void call(TradeOtherInfoBean tradeotherinfoBean) {

                            // The listener is called before, and independently of, the attach
                            // check.
                            if (mListener != null) {
                                mListener.onGetTradeOtherInfoDetailSucc(tradeotherinfoBean);
                            }

                            if (isViewAttached()) {
                                // The bean is stored before the view is notified, so the view can
                                // read it through the getter from inside
                                // showTradeOtherInfoDetailUi.
                                mTradeOtherInfoBean = tradeotherinfoBean;
                                getView().showTradeOtherInfoDetailUi();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (mListener != null) {
                                mListener.onGetTradeOtherInfoDetailFail(throwable);
                            }

                            if (isViewAttached()) {
                                // Unlike the creator presenter, a handled common exception still
                                // switches the view to its failure state.
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    getView().showFailTradeOtherInfoDetailUi();
                                } else {
                                    // A NoSuchElementException is shown as an empty detail rather
                                    // than a failure.
                                    if (throwable instanceof NoSuchElementException) {
                                        getView().showEmptyTradeOtherInfoDetailUi();
                                    } else {
                                        getView().showFailTradeOtherInfoDetailUi();
                                        if (throwable instanceof ErrorCodeException) {
                                            ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                            RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                            // The view must also implement UserBadAuthorityView
                                            // for this cast. When the error code is not handled
                                            // there, the server's state message is shown.
                                            if (!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(),
                                                    lRequestStatus)) {
                                                int lStateCode = lRequestStatus.getStateCode();
                                                String lStateMsg = lRequestStatus.getStateMsg();
                                                showInfo(lStateMsg);
                                            }
                                        } else {
                                            // Other throwables get a generic "failed to get data"
                                            // toast and have their stack trace printed.
                                            showInfo(R.string.util_toast_failed_get_data);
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
        // Unsubscribing after detach stops later results from reaching the listener or the cache.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public TradeOtherInfoBean getTradeOtherInfoBean() {
        return mTradeOtherInfoBean;
    }


    /**
     * Returns this so the call can be chained after construction.
     */
    public TradeOtherInfoDetailPresenter setListener(OnTradeOtherInfoDetailListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Callbacks for the raw outcome of each detail request, separate from the view states.
     */
    public interface OnTradeOtherInfoDetailListener {
        void onGetTradeOtherInfoDetailSucc(TradeOtherInfoBean tradeotherinfoBean);

        void onGetTradeOtherInfoDetailFail(Throwable e);
    }
}
