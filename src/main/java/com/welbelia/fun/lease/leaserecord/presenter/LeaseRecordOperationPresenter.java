/*
 * Sends a cancel request for one booking and reports the outcome to the attached view. The public
 * method wraps the id in an EditLeaseRecordArg. The private method then shows a loading dialog,
 * waits for the view's login action to emit a user and flat-maps into the data model's edit call.
 * Result and error handlers both dismiss the dialog first and touch the view only while one is
 * still attached. The subscription is kept in a field so that detachView can cut it.
 */
package com.welbelia.fun.lease.leaserecord.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.lease.R;
import com.welbelia.fun.lease.leaserecord.inter.LeaseRecordOperationsView;
import com.welbelia.fun.lease.leaserecord.model.LeaseRecordDataManager;
import com.welbelia.fun.lease.leaserecord.model.LeaseRecordServerInterface;
import com.welbelia.fun.lease.leaserecord.model.bean.ResultBean;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Lease record 编辑处理器: cancels a booking (LeaseProductCancel) after the login action has given
 * the user.
 */
public class LeaseRecordOperationPresenter extends BasePresenter<LeaseRecordOperationsView> {

    /**
     * Holds the most recent cancel subscription; each call replaces it, and detachView
     * unsubscribes whatever it holds at that moment.
     */
    private Subscription mSubscription;

    /**
     * 取消预约
     *
     * @param reservationRecordId the booking's reservation record id
     */
    public void editLeaseRecord(String reservationRecordId) {
        // Only the id is known here; the user is added to the argument later, once the login
        // action emits.
        editLeaseRecord(new LeaseRecordServerInterface.EditLeaseRecordArg(reservationRecordId));
    }

    private void editLeaseRecord(final LeaseRecordServerInterface.EditLeaseRecordArg editLeaseRecordArg) {
        // With no view attached, nothing is sent and no dialog is shown, because the login action
        // itself comes from the view.
        if (isViewAttached()) {
            showLoadingDialog();
            // The cancel is sent only after the login action emits a user, which is set on the
            // same argument object that the result views receive.
            mSubscription = getView().showUserLoginUiAction()
                    .flatMap(new Func1<UserInterface, Observable<ResultBean>>() {
                        @Override
                        public Observable<ResultBean> call(UserInterface user) {
                            editLeaseRecordArg.setUser(user);
                            // If the login action emits more than once, each user starts its own
                            // cancel request, since flatMap merges every inner observable.
                            return LeaseRecordDataManager.sLeaseRecordDataModel.EditLeaseRecordObservable(editLeaseRecordArg);
                        }
                    })
                    .subscribe(new Action1<ResultBean>() {
                        @Override
                        public void call(ResultBean resultBean) {
                            // Runs before the attached check, so the dialog is dismissed whether
                            // or not a view remains.
                            dismissLoadingDialog();
                            if (isViewAttached()) {
                                String lResultMessage = resultBean.getResultMessage();
                                // Only result type 1 is a cancelled booking; a usable server
                                // message replaces the default text in both branches.
                                switch (resultBean.getResultType()) {
                                    // Example: type 1 with a usable message shows that message and
                                    // then the success view, while types 0 or 2 fall to default
                                    // and end in the fail view.
                                    case 1:
                                        if (SysRes.isNotNAstring(lResultMessage)) {
                                            getView().showInfo(lResultMessage);
                                        } else {
                                            showInfo(R.string.utils_text_Submission_successfully);
                                        }
                                        getView().showEditLeaseRecordSuccUi(editLeaseRecordArg, resultBean);
                                        break;
                                    default:
                                        if (SysRes.isNotNAstring(lResultMessage)) {
                                            getView().showInfo(lResultMessage);
                                        } else {
                                            showInfo(R.string.utils_text_Submission_Failed);
                                        }
                                        getView().showEditLeaseRecordFailUi(editLeaseRecordArg);
                                        break;
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            dismissLoadingDialog();
                            if (isViewAttached()) {
                                // When the shared helper returns true, nothing more happens here:
                                // neither the fail view nor a message is shown.
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    //--处理共性 异常
                                } else if (throwable instanceof NoSuchElementException) {
                                    //--没有数据
                                } else {
                                    // Only errors that the common helper declined and that are not
                                    // NoSuchElementException reach this point; an empty stream
                                    // therefore skips the fail view.
                                    getView().showEditLeaseRecordFailUi(editLeaseRecordArg);
                                    if (throwable instanceof ErrorCodeException) {
                                        // The helper call below casts the view to
                                        // UserBadAuthorityView, so the attached view must
                                        // implement it or a ClassCastException is thrown.
                                        RequestStatus lRequestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                                        // The server's message is shown only when the authority
                                        // helper did not take the state code.
                                        if (!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lRequestStatus)) {
                                            showInfo(lRequestStatus.getStateMsg());
                                        }
                                    } else {
                                        // Any other throwable gets a generic toast, and its stack
                                        // trace is printed.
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
     * 脱离视图的时候，将检查是否订阅，是，就取消订阅
     */
    @Override
    public void detachView(boolean retainInstance) {
        // The base detach runs first; afterwards the subscription is cut so that no later callback
        // reaches this presenter.
        super.detachView(retainInstance);
        // The field is null before the first cancel call and already unsubscribed once the stream
        // has terminated.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
