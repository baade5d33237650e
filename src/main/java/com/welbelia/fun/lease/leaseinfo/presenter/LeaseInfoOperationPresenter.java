/*
 * Submits an edit of one lease info entry. The view's showUserLoginUiAction supplies the user, who
 * is set on the EditLeaseInfoArg before the edit goes through the static sLeaseInfoDataModel. A
 * loading dialog opens before the chain starts and is dismissed when a result or error arrives.
 * Result type 1 is taken as success and any other type as failure; either way a message from the
 * server is preferred over a built-in string. Errors pass through the common handler, then
 * user-authority handling for error codes, then a generic failure toast.
 */
package com.welbelia.fun.lease.leaseinfo.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.lease.R;
import com.welbelia.fun.lease.leaseinfo.model.LeaseInfoServerInterface.EditLeaseInfoArg;
import com.welbelia.fun.lease.leaseinfo.model.bean.ResultBean;
import com.welbelia.fun.lease.leaseinfo.view.inter.LeaseInfoOperationsView;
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

import static com.welbelia.fun.lease.leaseinfo.model.LeaseInfoDataManager.sLeaseInfoDataModel;

public class LeaseInfoOperationPresenter extends BasePresenter<LeaseInfoOperationsView> {
    /**
     * Each editLeaseInfo call replaces this with its own subscription, and detachView cancels only
     * the one stored here.
     */
    private Subscription mSubscription;


    public void editLeaseInfo(String leaseinfoId) {
        EditLeaseInfoArg editLeaseInfoArg = new EditLeaseInfoArg(leaseinfoId);
        editLeaseInfo(editLeaseInfoArg);
    }

    /**
     * When no view is attached nothing happens, not even the loading dialog.
     */
    private void editLeaseInfo(final EditLeaseInfoArg editLeaseInfoArg) {
        if (isViewAttached()) {

            showLoadingDialog();

            // The edit request is built only after the login step emits a user, because flatMap
            // waits for that value before calling the model.
            mSubscription = getView().showUserLoginUiAction()
                    .flatMap(new Func1<UserInterface, Observable<ResultBean>>() {
                        @Override
                        public Observable<ResultBean> call(UserInterface user) {

                            // The argument is changed in place, so the same object, now carrying
                            // the user, is later handed to the success and failure view calls.
                            editLeaseInfoArg.setUser(user);

                            return sLeaseInfoDataModel.modifyBuzObjResultObservable(editLeaseInfoArg)
                                    .Observable();
                        }
                    })
                    .subscribe(new Action1<ResultBean>() {
                        @Override
                        public void call(ResultBean resultBean) {

                            // dismiss loading dialog
                            dismissLoadingDialog();

                            if (isViewAttached()) {

                                String lResultMessage = resultBean.getResultMessage();

                                // Result type 1 is the only success case; e.g. type 0 with no
                                // usable message shows the Submission_Failed string and calls
                                // showEditLeaseInfoFailUi.
                                switch (resultBean.getResultType()) {

                                    case 1:

                                        // SysRes.isNotNAstring decides whether the server's
                                        // message is shown or the built-in success string is used
                                        // instead.
                                        if (SysRes.isNotNAstring(lResultMessage)) {
                                            getView().showInfo(lResultMessage);
                                        } else {
                                            showInfo(R.string.utils_text_Submission_successfully);
                                        }


                                        // The view receives both the argument, including the user
                                        // set above, and the server's result.
                                        getView().showEditLeaseInfoSuccUi(editLeaseInfoArg, resultBean);

                                        break;

                                    default:
                                        if (SysRes.isNotNAstring(lResultMessage)) {
                                            getView().showInfo(lResultMessage);
                                        } else {
                                            showInfo(R.string.utils_text_Submission_Failed);
                                        }

                                        getView().showEditLeaseInfoFailUi(editLeaseInfoArg);
                                        break;
                                }


                                dismissLoadingDialog();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {

                            // The dialog is dismissed before the attachment check, so it is closed
                            // even when the view is already gone.
                            dismissLoadingDialog();

                            if (isViewAttached()) {

                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    dismissLoadingDialog();
                                } else {
                                    // An empty result stream ends with no message to the user.
                                    if (throwable instanceof NoSuchElementException) {
                                        dismissLoadingDialog();
                                    } else {
                                        dismissLoadingDialog();
                                        if (throwable instanceof ErrorCodeException) {

                                            ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;

                                            RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();

                                            // As in the list presenter, the attached view must
                                            // also implement UserBadAuthorityView for this cast to
                                            // succeed.
                                            boolean lIsUserBadStatusDeal = CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lRequestStatus);


                                            if (!lIsUserBadStatusDeal) {


                                                int lStateCode = lRequestStatus.getStateCode();

                                                String lStateMsg = lRequestStatus.getStateMsg();

                                                // When authority handling declined the code, the
                                                // server's state message is shown as is.
                                                showInfo(lStateMsg);
                                            }

                                        } else {
                                            // Any throwable that is not an ErrorCodeException gets
                                            // the generic failure string and its stack trace
                                            // printed.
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

        // Cancelling here stops the edit result from reaching a detached view.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
