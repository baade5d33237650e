/*
 * Drives submission of an edited lease record. It owns one upload argument, created from the
 * record id, and shows it in the editor view. On upload it waits for the view's login action to
 * supply a user, attaches that user to the argument and sends it through the shared
 * LeaseRecordDataManager model. Results and errors reach the view only while it is still attached,
 * with server messages preferred over built-in strings, and the running subscription is kept so
 * detachView can cancel it.
 */
package com.welbelia.fun.lease.leaserecord.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.lease.leaserecord.inter.LeaseRecordCreatorView;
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

public class LeaseRecordCreatorPresenter extends BasePresenter<LeaseRecordCreatorView> {
    /**
     * 正在提交的任务.
     */
    private Subscription mSubscription;

    /**
     * 正在编辑的bean.
     */
    private LeaseRecordServerInterface.UploadLeaseRecordArg mUploadBuzObjArg;

    /**
     * The argument is created once here and reused for every upload and every editor refresh, so
     * values set on it carry over between calls.
     */
    public LeaseRecordCreatorPresenter(String leaserecordId) {
        mUploadBuzObjArg = new LeaseRecordServerInterface.UploadLeaseRecordArg(leaserecordId);
    }

    @Override
    public void attachView(LeaseRecordCreatorView view) {
        super.attachView(view);
    }

    /**
     * Does nothing while no view is attached; otherwise it hands the view the same argument
     * instance that getUploadBuzObjArg returns.
     */
    public void updateLeaseRecordEditor() {
        if (isViewAttached()) {
            // call view
            getView().showLeaseRecordEditorUI(mUploadBuzObjArg);
        }
    }

    /**
     * 上传已编辑的租借记录.
     */
    public void uploadEditedLeaseRecord() {
        // Without an attached view the upload is never started and no loading dialog appears.
        if (isViewAttached()) {
            // call view
            showLoadingDialog();

            // The chain starts with the view's login action, and the upload runs only once that
            // action emits a user. The subscription is stored so detachView can cancel a pending
            // request.
            mSubscription = getView().showUserLoginUiAction().flatMap(new Func1<UserInterface, Observable<ResultBean>>() {
                @Override
                public Observable<ResultBean> call(UserInterface user) {
                    // The user must be set before the upload observable is built, because this
                    // same argument object is what the model sends.
                    mUploadBuzObjArg.setUser(user);

                    return LeaseRecordDataManager.sLeaseRecordDataModel.uploadBuzObjResultObservable(mUploadBuzObjArg).Observable();

                }
            }).subscribe(
                    new Action1<ResultBean>() {
                        @Override
                        public void call(ResultBean resultBean) {
                            // call view
                            dismissLoadingDialog();

                            // The dialog is dismissed before this check so it closes even if the
                            // view detached meanwhile; view updates happen only while attached.
                            if (isViewAttached()) {
                                final String lResultMessage = resultBean.getResultMessage();
                                // Result type 1 is success; any other value, the default 0
                                // included, takes the failure branch. Example: type 2 whose
                                // message fails SysRes.isNotNAstring shows the built-in failure
                                // text and then the failure UI.
                                switch (resultBean.getResultType()) {
                                    case 1: {
                                        // call view
                                        if (SysRes.isNotNAstring(lResultMessage)) {
                                            // A usable server message takes precedence over the
                                            // resource string, in both branches.
                                            getView().showInfo(lResultMessage);
                                        } else {
                                            showInfo(com.welbelia.fun.lease.R.string.utils_text_Submission_successfully);
                                        }

                                        // call view
                                        getView().showUploadEditedLeaseRecordSuccUi(mUploadBuzObjArg, resultBean);
                                        break;
                                    }
                                    default: {
                                        // call view
                                        if (SysRes.isNotNAstring(lResultMessage)) {
                                            getView().showInfo(lResultMessage);
                                        } else {
                                            showInfo(com.welbelia.fun.lease.R.string.utils_text_Submission_Failed);
                                        }

                                        // call view
                                        getView().showUploadEditedLeaseRecordFailUi(mUploadBuzObjArg);
                                        break;
                                    }

                                }

                            }
                        }
                    },
                    new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // call view
                            dismissLoadingDialog();

                            // Nothing more is shown when dealCommonException already handled the
                            // error, and a NoSuchElementException is dropped silently, so in those
                            // two cases the failure UI is never called.
                            if (isViewAttached()) {
                                // view has not deal the event
                                final boolean lDEalCommonException = ModelSourceExceptionUtils.dealCommonException(
                                        throwable, getView()
                                );
                                // NoSuchElementException is ignored
                                if (!lDEalCommonException && !(throwable instanceof NoSuchElementException)) {
                                    // call view
                                    getView().showUploadEditedLeaseRecordFailUi(mUploadBuzObjArg);

                                    // The view is cast to UserBadAuthorityView without a check, so
                                    // it must implement that interface. The status text is shown
                                    // only when dealErrorCodeNeedView reports it did not handle
                                    // the status.
                                    if (throwable instanceof ErrorCodeException) {
                                        final ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                        // call view
                                        final RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                        final boolean lDealNeedView = CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lRequestStatus);
                                        if (!lDealNeedView) {
                                            final String lStateMsg = lRequestStatus.getStateMsg();
                                            // call view
                                            showInfo(lStateMsg);
                                        }
                                    } else {
                                        // Any other throwable is only printed: the user sees the
                                        // failure UI but no message.
                                        throwable.printStackTrace();
                                    }

                                }
                            }
                        }
                    }
            );
        }

    }

    /**
     * Unsubscribing after the base detach stops both callbacks, so a response that arrives later
     * neither updates the view nor dismisses the loading dialog.
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);

        // 需要自己额外处理的逻辑
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Returns the live argument object, not a copy; callers that change it change what the next
     * upload sends.
     */
    public LeaseRecordServerInterface.UploadLeaseRecordArg getUploadBuzObjArg() {
        return mUploadBuzObjArg;
    }

}
