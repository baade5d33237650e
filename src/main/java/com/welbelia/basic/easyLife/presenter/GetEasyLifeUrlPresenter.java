/*
 * Presenter that fetches the easy-life web URL and moves the view through its loading, success,
 * empty and failure states. getWebUrl builds a GetWebUrlArg from values held by HkUtilsModule and
 * the GoShop server option, then subscribes to the data manager's Observable. On each outcome it
 * first notifies the optional listener, then updates the view only if one is still attached. The
 * last bean received while a view was attached is kept for getWebUrlString, and detachView cancels
 * the pending subscription.
 */
package com.welbelia.basic.easyLife.presenter;

import com.welbelia.basic.HkUtilsModule;
import com.welbelia.basic.R;
import com.welbelia.basic.easyLife.model.EasyLifeUrlDataManager;
import com.welbelia.basic.easyLife.model.EasyLifeUrlInterfaces;
import com.welbelia.basic.easyLife.model.bean.EasyLifeUrlBean;
import com.welbelia.basic.easyLife.view.inter.GetEasyLifeUrlView;
import com.welbelia.basic.model.HkServerUtils;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 设施服务Presenter
 */
public class GetEasyLifeUrlPresenter extends BasePresenter<GetEasyLifeUrlView> {
    private Subscription mSubscription;
    /**
     * Holds the most recent bean received while a view was attached. It is null until then and is
     * not cleared when a later request fails.
     */
    private EasyLifeUrlBean mWebUrlString;

    public void getWebUrl() {
        // With no attached view, nothing is requested at all, so calling this before a view is
        // attached does nothing.
        if (isViewAttached()) {
            getView().showLoadingGetWebUrlUi();

            HkUtilsModule lInstance = HkUtilsModule.getInstance();
            int lLanguageType = lInstance.getLanguageType();
            ServerOption lServerOption = HkServerUtils.getGoShopServerOption(lInstance.isRelease());
            String lAppMerchantId = lInstance.getAppMerchantId();
            String lAppEstateId = lInstance.getEstate().getAppEstateId();
            long lUrlType1HsFriends = EasyLifeUrlInterfaces.GetWebUrlArg.URL_TYPE_1_easyLiving;
            // The master secret comes from the GoShop server option, not from the MASTER_SECRET
            // constant.
            String lMasterSecret = lServerOption.getMasterSecret();
            EasyLifeUrlInterfaces.GetWebUrlArg lArg;
            lArg = new EasyLifeUrlInterfaces.GetWebUrlArg(lMasterSecret,
                    lLanguageType, lAppMerchantId, lAppEstateId,
                    lUrlType1HsFriends);
            // The subscription is kept so detachView can cancel it. A second call overwrites the
            // field, so only the latest request can be cancelled there.
            mSubscription = EasyLifeUrlDataManager.getWebUrlObservable(lServerOption, lArg)
                    .subscribe(new Action1<EasyLifeUrlBean>() {
                        @Override
                        public void call(EasyLifeUrlBean easyLifeUrlBean) {
                            // The listener is told before the view check, so it still receives the
                            // result after the view has been detached.
                            if (mListener != null) {
                                mListener.onGetSampleDetailSucc(easyLifeUrlBean);
                            }
                            if (isViewAttached()) {
                                mWebUrlString = easyLifeUrlBean;
                                getView().showGetWebUrlSuccUi();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (mListener != null) {
                                mListener.onGetSampleDetailFail(throwable);
                            }
                            if (isViewAttached()) {
                                // Common exceptions go to ModelSourceExceptionUtils first. When it
                                // reports one as handled, the view still shows the failure state,
                                // but no info message is shown here.
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    getView().showFailGetWebUrlUi();
                                } else if (throwable instanceof NoSuchElementException) {
                                    getView().showEmptyGetWebUrlUi();
                                } else {
                                    getView().showFailGetWebUrlUi();
                                    // For a server error code, the server's own state message is
                                    // shown as the info text. Any other throwable shows the
                                    // generic failed-to-get-data string and prints its stack
                                    // trace.
                                    if (throwable instanceof ErrorCodeException) {
                                        ErrorCodeException lLoginErrorCodeException = (ErrorCodeException) throwable;
                                        RequestStatus lRequestStatus = lLoginErrorCodeException.getRequestStatus();
                                        lRequestStatus.getStateCode();
                                        String lStateMsg = lRequestStatus.getStateMsg();
                                        showInfo(lStateMsg);
                                    } else {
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
        // Unsubscribing stops any later result of the request from reaching either callback, so
        // the listener also gets nothing for a request cancelled here.
        if (null != mSubscription && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public interface OnSampleDetailListener {
        void onGetSampleDetailFail(Throwable throwable);

        void onGetSampleDetailSucc(EasyLifeUrlBean easyLifeUrlBean);
    }

    private OnSampleDetailListener mListener;

    public EasyLifeUrlBean getWebUrlString() {
        return mWebUrlString;
    }

    /**
     * Returns this so the call can be chained. Passing null removes the listener, because both
     * callbacks check for null before using it.
     */
    public GetEasyLifeUrlPresenter setListener(OnSampleDetailListener listener) {
        mListener = listener;
        return this;
    }
}
