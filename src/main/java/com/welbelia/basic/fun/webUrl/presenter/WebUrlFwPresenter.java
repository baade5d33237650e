/*
 * Loads a web link detail for the link type fixed at construction and sends the result both to an
 * attached view and to an optional listener. updateWebUrlDetail feeds the view's login observable
 * into a data-model request built from the logged-in user and that type. It keeps the subscription
 * so that detachView can cancel it. The last successful bean is cached for getWebUrlBean. Errors
 * are sorted into common handling, empty-result, server-message and generic-failure branches.
 */
package com.welbelia.basic.fun.webUrl.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.basic.fun.webUrl.bean.WebUrlBean;
import com.welbelia.basic.fun.webUrl.model.WebUrlFwDataManager;
import com.welbelia.basic.fun.webUrl.model.WebUrlFwServerInterface;
import com.welbelia.basic.fun.webUrl.view.inter.WebUrlFwView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 网页链接详情
 */
public class WebUrlFwPresenter extends BasePresenter<WebUrlFwView> {

    /**
     * The listener is called before the view check, so it hears of success and failure even when
     * no view is attached.
     */
    private OnSampleDetailListener mListener;
    /**
     * Holds only the most recent request's subscription, which detachView cancels.
     */
    private Subscription mSubscription;
    /**
     * Stays null until a load succeeds while a view is attached.
     */
    private WebUrlBean mWebUrlBean;
    private int mUrlType;

    /**
     * The type is fixed for the presenter's life and goes into every request argument.
     */
    public WebUrlFwPresenter(int urlType) {
        mUrlType = urlType;
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancelling the pending request stops its callbacks from reaching a view that has gone.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * 获取网页链接详情
     */
    public void updateWebUrlDetail() {
        // With no view attached nothing happens, not even the loading dialog.
        if (isViewAttached()) {
            getView().showLoadingDialog(true);
            // The fetch starts only when the view's login observable emits a user, and flatMap
            // turns each emitted user into one fetch.
            mSubscription = getView().showUserLoginUiAction()
                    .flatMap(new Func1<UserInterface, Observable<WebUrlBean>>() {
                        @Override
                        public Observable<WebUrlBean> call(UserInterface userInterface) {
                            WebUrlFwServerInterface.GetWebUrlArg lArg = new WebUrlFwServerInterface.GetWebUrlArg(userInterface,mUrlType);
                            return WebUrlFwDataManager.sWebUrlFwDataModel.getWebUrlObservable(lArg);
                        }
                    })
                    .subscribe(new Action1<WebUrlBean>() {
                        @Override
                        public void call(WebUrlBean SampleBean) {
                            if (mListener != null) {
                                mListener.onGetSampleDetailSucc(SampleBean);
                            }
                            // The bean is cached only while a view is attached, so a success after
                            // detach leaves getWebUrlBean unchanged.
                            if (isViewAttached()) {
                                mWebUrlBean = SampleBean;
                                getView().showWebUrlDetailUi(SampleBean);
                                getView().dismissLoadingDialog();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            getView().dismissLoadingDialog();
                            if (mListener != null) {
                                mListener.onGetSampleDetailFail(throwable);
                            }
                            if (isViewAttached()) {
                                // Common handling runs first; when it takes the error, only the
                                // failure UI follows, with no toast.
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    getView().showFailWebUrlDetailUi();
                                } else if (throwable instanceof NoSuchElementException) {
                                    getView().showEmptyWebUrlDetailUi();
                                } else {
                                    getView().showFailWebUrlDetailUi();

                                    // Server error codes carry their own message, which is shown
                                    // as is; any other error gets the generic failed-to-get-data
                                    // toast plus a stack trace.
                                    if (throwable instanceof ErrorCodeException) {
                                        ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                        RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                        lRequestStatus.getStateCode();
                                        String lErrorMsg = lRequestStatus.getStateMsg();
                                        showInfo(lErrorMsg);
                                    } else {
                                        showInfo(com.welbelia.pay.R.string.util_toast_failed_get_data);
                                        throwable.printStackTrace();
                                    }
                                }
                            }
                        }
                    });


        }
    }

    public WebUrlBean getWebUrlBean() {
        return mWebUrlBean;
    }

    /**
     * Returns this so the listener can be set while the presenter is built.
     */
    public WebUrlFwPresenter setListener(OnSampleDetailListener listener) {
        mListener = listener;
        return this;
    }

    public interface OnSampleDetailListener {
        void onGetSampleDetailSucc(WebUrlBean SampleBean);

        void onGetSampleDetailFail(Throwable throwable);
    }
}
