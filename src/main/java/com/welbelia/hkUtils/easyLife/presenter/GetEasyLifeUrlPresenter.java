/*
 * Requests a web URL bean from the server on behalf of an attached view and reports the outcome to
 * an optional listener and to the view. getWebUrl reads language, merchant, estate and server
 * settings from the HkUtilsModule singleton, packs them into one request argument and subscribes
 * to the data manager's observable. The success callback stores the bean for later reads through
 * getWebUrlString, and the error callback chooses a failure, empty or message UI. The subscription
 * field is shared with detachView, which cancels a request still in flight so its callbacks stop
 * after the view leaves.
 */
package com.welbelia.hkUtils.easyLife.presenter;

import com.welbelia.hkUtils.HkUtilsModule;
import com.welbelia.hkUtils.easyLife.model.EasyLifeUrlDataManager;
import com.welbelia.hkUtils.easyLife.model.EasyLifeUrlInterfaces;
import com.welbelia.hkUtils.easyLife.model.bean.EasyLifeUrlBean;
import com.welbelia.hkUtils.easyLife.view.inter.GetEasyLifeUrlView;
import com.welbelia.hkUtils.model.HkServerUtils;
import com.welbelia.pc_hk.R;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class GetEasyLifeUrlPresenter extends BasePresenter<GetEasyLifeUrlView>{

    /**
     * Holds only the latest request's subscription, because each getWebUrl call overwrites it;
     * detachView can therefore cancel only that one.
     */
    private Subscription mSubscription;
    /**
     * Null until the first success that arrives while a view is attached, so callers of
     * getWebUrlString must handle null.
     */
    private EasyLifeUrlBean mWebUrlString;
    /**
     * Optional observer; it is notified whether or not a view is attached.
     */
    private OnSampleDetailListener mListener;

    public void getWebUrl() {
        // With no view attached nothing is requested, so the listener hears nothing either.
        if (!isViewAttached()) {
            return;
        }
        getView().showLoadingGetWebUrlUi();
        // get entry args
        HkUtilsModule lInstance = HkUtilsModule.getInstance();
        int lLanguageType = lInstance.getLanguageType();
        ServerOption lServerOption = HkServerUtils.getGoShopServerOption(lInstance.isRelease());
        String lAppMerchantId = lInstance.getAppMerchantId();
        String lAppEstateId = lInstance.getEstate().getAppEstateId();
        long lUrlType = 1; // url type 1: HS friends

        String masterSecrect = lServerOption.getMasterSecret();
        // The master secret, language, merchant id, estate id and URL type travel together in one
        // argument object; subscribing below is what starts the request.
        EasyLifeUrlInterfaces.GetWebUrlArg arg = new EasyLifeUrlInterfaces.GetWebUrlArg(
                masterSecrect, lLanguageType, lAppMerchantId, lAppEstateId, lUrlType);
        // get data from server and show
        mSubscription = EasyLifeUrlDataManager.getWebUrlObservable(lServerOption, arg).subscribe(
                new Action1<EasyLifeUrlBean>() {
                    @Override
                    public void call(EasyLifeUrlBean easyLifeUrlBean) {
                        // The listener is called before the view check, so it still receives
                        // results that arrive after the view has detached.
                        if (mListener != null) {
                            mListener.onGetSampleDetailSucc(easyLifeUrlBean);
                        }
                        // The bean is kept only while a view is attached, so a late result goes to
                        // the listener but is not stored.
                        if (isViewAttached()) {
                            mWebUrlString = easyLifeUrlBean;
                            getView().showGetWebUrlSuccUi();
                        }
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (mListener != null) {
                            mListener.onGetSampleDetailFail(throwable);
                        }
                        if (isViewAttached()) {
                            // When dealCommonException returns true, only the fail UI is shown
                            // here, with no message and no stack trace.
                            if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                getView().showFailGetWebUrlUi();
                            } else if (throwable instanceof NoSuchElementException) {
                                getView().showEmptyGetWebUrlUi();
                            } else {
                                getView().showFailGetWebUrlUi();
                                // A server error code shows the server's own state message; any
                                // other error shows the generic string resource and prints its
                                // stack trace.
                                if (throwable instanceof ErrorCodeException) {
                                    ErrorCodeException lErrorCodeException
                                            = (ErrorCodeException) throwable;
                                    RequestStatus lRequestStatus
                                            = lErrorCodeException.getRequestStatus();
                                    int lStateCode = lRequestStatus.getStateCode();
                                    String lStateMsg = lRequestStatus.getStateMsg();
                                    showInfo(lStateMsg);
                                } else {
                                    showInfo(R.string.util_toast_failed_get_data);
                                    throwable.printStackTrace();
                                }
                            }
                        }
                    }
                }
        );
    }

    @Override
    public void detachView(boolean retainInstance) {
        // The superclass detaches first, and the isUnsubscribed check skips a subscription that
        // has already ended.
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public EasyLifeUrlBean getWebUrlString() {
        return mWebUrlString;
    }

    /**
     * Returns this so the call can be chained right after construction.
     */
    public GetEasyLifeUrlPresenter setListener(OnSampleDetailListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Receives the raw bean on success or the raw throwable on error, before any view handling.
     */
    public static interface OnSampleDetailListener {
        public void onGetSampleDetailSucc(EasyLifeUrlBean webUrl);

        public void onGetSampleDetailFail(Throwable throwable);
    }

}
