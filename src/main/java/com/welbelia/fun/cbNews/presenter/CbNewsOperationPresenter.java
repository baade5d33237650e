/*
 * Sends an activity email request once a logged-in user is available, then reports the outcome
 * through a CbNewsOperationsView. sendEmailForActivity chains the view's login observable into the
 * send request. The user that login produces is written into the caller's argument before the data
 * model sends it. The ResultBean's type then decides between the success and failure UI, while
 * errors only produce messages and close the loading dialog. detachView cancels the whole chain.
 */
package com.welbelia.fun.cbNews.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.cbNews.R;
import com.welbelia.fun.cbNews.model.CbNewsDataManager;
import com.welbelia.fun.cbNews.model.CbNewsServerInterface;
import com.welbelia.fun.cbNews.model.bean.ResultBean;
import com.welbelia.fun.cbNews.view.inter.CbNewsOperationsView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class CbNewsOperationPresenter extends BasePresenter<CbNewsOperationsView> {

    private Subscription mSubscription;

    /**
     * The argument is changed in place, because setUser is called on it before sending. That same
     * object is passed back to the view in both result branches.
     */
    public void sendEmailForActivity(final CbNewsServerInterface.SendEmailForActivityVJArg editNaArg) {
        if (isViewAttached()) {
            showLoadingDialog();

            // Through flatMap, each user emitted by the view's login observable triggers one send
            // request. The send therefore waits until login has produced a user.
            mSubscription=getView().showUserLoginUiAction()
                    .flatMap(new Func1<UserInterface, Observable<ResultBean>>() {
                        @Override
                        public Observable<ResultBean> call(UserInterface userInterface) {
                            editNaArg.setUser(userInterface);
                            return  CbNewsDataManager.sCbNewsDataModel.
                                    SendEmailForActivityVJObservable(editNaArg);
                        }
                    })
                    .subscribe(new Action1<ResultBean>() {
                        @Override
                        public void call(ResultBean resultBean) {
                            dismissLoadingDialog();
                            if (isViewAttached()){
                                // A result type of 1 counts as success and shows the success toast
                                // plus showEditNaSuccUi with the ResultBean. Any other value shows
                                // the failure toast and showEditNaFailUi.
                                switch (resultBean.getResultType()){
                                    case 1:
                                        showInfo(R.string.commit_success);
                                        getView().showEditNaSuccUi(editNaArg,resultBean);
                                        break;
                                    default:
                                        showInfo(R.string.commit_fail);
                                        getView().showEditNaFailUi(editNaArg);
                                        break;
                                }
                                dismissLoadingDialog();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            dismissLoadingDialog();
                            if (isViewAttached()) {
                                // Unlike the list and detail presenters, this error path shows no
                                // failure UI. Common errors are left to ModelSourceExceptionUtils,
                                // a NoSuchElementException only closes the dialog, and other
                                // errors raise a toast.
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    dismissLoadingDialog();
                                } else if (throwable instanceof NoSuchElementException) {
                                    dismissLoadingDialog();
                                } else {
                                    dismissLoadingDialog();
                                    if (throwable instanceof ErrorCodeException) {
                                        ErrorCodeException lErrorCodeException
                                                = (ErrorCodeException) throwable;
                                        RequestStatus lRequestStatus
                                                = lErrorCodeException.getRequestStatus();
                                        int lStateCode =lRequestStatus.getStateCode();
                                        String lStateMsg = lRequestStatus.getStateMsg();
                                        // The switch has only a default branch, so every server
                                        // status code is shown to the user as its state message.
                                        switch (lStateCode){
                                            default:
                                                showInfo(lStateMsg);
                                        }
                                    } else {
                                        // Errors without a server status get the generic failure
                                        // toast and a printed stack trace.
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
        // Cancelling drops the login-then-send chain, so a result that arrives later never reaches
        // a detached view.
        if (mSubscription!=null&&!mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
        }
    }
}
