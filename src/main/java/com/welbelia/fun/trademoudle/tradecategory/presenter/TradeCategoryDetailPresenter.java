/*
 * Loads the detail of one trade category. updateTradeCategoryDetail shows a loading state,
 * requests the detail for the stored id, keeps the returned bean and then tells the view to
 * redraw. The view reads the bean back through getTradeCategoryBean. An optional listener hears of
 * both success and failure whether or not a view is attached. detachView cancels a request still
 * pending.
 */
package com.welbelia.fun.trademoudle.tradecategory.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.trade.R;
import com.welbelia.fun.trademoudle.tradecategory.model.TradeCategoryDataManager;
import com.welbelia.fun.trademoudle.tradecategory.model.TradeCategoryServerInterface;
import com.welbelia.fun.trademoudle.tradecategory.model.bean.TradeCategoryBean;
import com.welbelia.fun.trademoudle.tradecategory.view.inter.TradeCategoryDetailView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class TradeCategoryDetailPresenter extends BasePresenter<TradeCategoryDetailView> {
    private String mTradeCategoryId;
    private OnTradeCategoryDetailListener mListener;
    private Subscription mSubscription;
    /**
     * Stays null until a success arrives while a view is attached; a later failure leaves the
     * previous bean in place.
     */
    TradeCategoryBean mTradeCategoryBean;

    public interface OnTradeCategoryDetailListener {
        void onGetTradeCategoryDetailSucc(TradeCategoryBean tradeCategoryBean);

        void onGetTradeCategoryDetailFail(Throwable throwable);
    }

    /**
     * The id is stored and only used when updateTradeCategoryDetail builds its request.
     */
    public TradeCategoryDetailPresenter(String tradecategoryId) {
        mTradeCategoryId = tradecategoryId;
    }

    /**
     * 获取詳情界面的UI的数据
     */
    public void updateTradeCategoryDetail() {
        if (isViewAttached()) {
            getView().showLoadingTradeCategoryDetailUi();
            // A fresh argument is built on every call from the stored id.
            TradeCategoryServerInterface.GetTradeCategoryDetailArg lArg = new TradeCategoryServerInterface.GetTradeCategoryDetailArg(mTradeCategoryId);
            mSubscription = TradeCategoryDataManager.sTradeCategoryDataModel.getBuzObjDetailObservable(lArg)
                    .Observable().subscribe(new Action1<TradeCategoryBean>() {
                        @Override
                        public void call(TradeCategoryBean tradecategoryBean) {
                            // The listener is told first, even when no view is attached any more.
                            if (mListener != null) {
                                mListener.onGetTradeCategoryDetailSucc(tradecategoryBean);
                            }
                            if (isViewAttached()) {
                                mTradeCategoryBean = tradecategoryBean;
                                // No data is passed here; the view is expected to pull it via
                                // getTradeCategoryBean, which was set on the line above.
                                getView().showTradeCategoryDetailUi();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (mListener != null) {
                                mListener.onGetTradeCategoryDetailFail(throwable);
                            }
                            if (isViewAttached()) {
                                // Unlike the creator, a true return from the common handler still
                                // ends in the failure screen.
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    getView().showFailTradeCategoryDetailUi();
                                } else if (throwable instanceof NoSuchElementException) {
                                    // A NoSuchElementException means an empty value in the chain,
                                    // shown as the empty state rather than an error.
                                    getView().showEmptyTradeCategoryDetailUi();
                                } else {
                                    getView().showFailTradeCategoryDetailUi();
                                    if (throwable instanceof ErrorCodeException) {
                                        ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                        RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                        if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lRequestStatus)) {
                                            //登陆界面的处理
                                            //视图的处理交给回调处理
                                        } else {//只需要显示错误信息的处理
                                            int lStateCode = lRequestStatus.getStateCode();
                                            String lStateMsg = lRequestStatus.getStateMsg();
                                            showInfo(lStateMsg);
                                        }
                                    } else {
                                        // Errors other than error codes get a generic
                                        // failed-to-load toast on top of the failure screen.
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
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public TradeCategoryBean getTradeCategoryBean() {
        return mTradeCategoryBean;
    }

    /**
     * Returns this so the listener can be chained onto construction, e.g. new
     * TradeCategoryDetailPresenter(id).setListener(l).
     */
    public TradeCategoryDetailPresenter setListener(OnTradeCategoryDetailListener listener) {
        mListener = listener;
        return this;
    }
}
