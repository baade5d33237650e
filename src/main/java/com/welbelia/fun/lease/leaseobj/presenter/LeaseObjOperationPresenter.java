/*
 * Submits an edit of one lease object as a chain of two requests: the view first supplies the
 * logged-in user through an observable, then that user is attached to the edit argument and the
 * model's modify request runs. A loading dialog covers the whole chain. The result type picks the
 * success or failure UI, and the server's message is preferred over a stock string. Errors go
 * through common handling, then authority handling, before falling back to the server message or a
 * generic toast, and the chain is cancelled when the view detaches.
 */
package com.welbelia.fun.lease.leaseobj.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.lease.R;
import com.welbelia.fun.lease.leaseobj.model.LeaseObjDataManager;
import com.welbelia.fun.lease.leaseobj.model.LeaseObjServerInterface;
import com.welbelia.fun.lease.leaseobj.model.bean.ResultBean;
import com.welbelia.fun.lease.leaseobj.view.inter.LeaseObjOperationsView;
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

public class LeaseObjOperationPresenter extends BasePresenter<LeaseObjOperationsView> {
    /**
     * Holds the most recent edit chain so detachView can cancel it; it is reassigned on every edit
     * without checking whether an earlier one is still running.
     */
    private Subscription mSubscription;


    public void editLeaseObj(String leaseobjId) {
        LeaseObjServerInterface.EditLeaseObjArg lEditLeaseObjArg = new LeaseObjServerInterface.EditLeaseObjArg(leaseobjId);
        editLeaseObj(lEditLeaseObjArg);
    }

    /**
     * When the view is detached nothing happens at all, not even the loading dialog.
     */
    private void editLeaseObj(final LeaseObjServerInterface.EditLeaseObjArg editLeaseObjArg) {
        if (isViewAttached()) {
            showLoadingDialog();
            // The login step runs first, and flatMap starts one modify request for each user it
            // emits.
            mSubscription = getView().showUserLoginUiAction()
                    .flatMap(new Func1<UserInterface, Observable<ResultBean>>() {
                        @Override
                        public Observable<ResultBean> call(UserInterface user) {
                            // The argument is changed in place, so the same object later handed to
                            // the success or failure UI also carries the user.
                            editLeaseObjArg.setUser(user);//设置登录用户数据因为编辑对象操作是一个获取登录数据操作，这里是2次请求
                            return LeaseObjDataManager.sLeaseObjDataModel.modifyBuzObjResultObservable(editLeaseObjArg).Observable();
                        }
                    })
                    .subscribe(new Action1<ResultBean>() {
                        @Override
                        public void call(ResultBean resultBean) {
                            dismissLoadingDialog();
                            if (isViewAttached()) {
                                String lResultMessage = resultBean.getResultMessage();
                                // A result type of 1 counts as success, and any other value counts
                                // as failure.
                                switch (resultBean.getResultType()) {
                                    case 1:
                                        // The server's message is used when SysRes accepts it;
                                        // otherwise a stock submission string is shown.
                                        if (SysRes.isNotNAstring(lResultMessage)) {
                                            getView().showInfo(lResultMessage);
                                        } else {
                                            showInfo(R.string.utils_text_Submission_successfully);
                                        }
                                        getView().showEditLeaseObjSuccUi(editLeaseObjArg, resultBean);
                                        break;
                                    default:
                                        if (SysRes.isNotNAstring(lResultMessage)) {
                                            getView().showInfo(lResultMessage);
                                        } else {
                                            showInfo(R.string.utils_text_Submission_Failed);
                                        }
                                        getView().showEditLeaseObjFailUi(editLeaseObjArg);
                                        break;
                                }
                                dismissLoadingDialog();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Runs before the attachment check, so the dialog is closed whether or
                            // not the view is still attached.
                            dismissLoadingDialog();
                            if (isViewAttached()) {
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    dismissLoadingDialog();
                                } else {
                                    // This case closes the dialog and shows no message.
                                    if (throwable instanceof NoSuchElementException) {
                                        dismissLoadingDialog();
                                    } else {
                                        dismissLoadingDialog();
                                        if (throwable instanceof ErrorCodeException) {
                                            ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                            RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                            // Authority codes are handled by the view helper
                                            // first; otherwise every state code shows the server's
                                            // message, since the switch has only a default branch.
                                            if (!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lRequestStatus)) {
                                                int lStateCode = lRequestStatus.getStateCode();
                                                String lStateMsg = lRequestStatus.getStateMsg();
                                                switch (lStateCode) {
                                                    default:
                                                        showInfo(lStateMsg);
                                                        break;
                                                }
                                            }
                                        } else {
                                            // Errors that carry no request status get a generic
                                            // failure toast and a printed stack trace.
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
        // Cancelling stops both the login step and the modify request from calling back into a
        // detached view.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }


}
