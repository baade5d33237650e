/*
 * Drives the screen that edits and submits one lease declaration. The constructor builds one
 * upload argument from the declaration id. The same object goes to the view through
 * showLeaseDeclarationEditorUI and getUploadBuzObjArg, and later to the upload, so whatever it
 * holds at upload time is what is sent. uploadEditedLeaseDeclaration maps the result or error to a
 * message and to the success or fail UI. detachView cancels an upload still pending.
 */
package com.welbelia.fun.lease.leasedeclaration.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.lease.R;
import com.welbelia.fun.lease.leasedeclaration.model.LeaseDeclarationDataManager;
import com.welbelia.fun.lease.leasedeclaration.model.LeaseDeclarationServerInterface;
import com.welbelia.fun.lease.leasedeclaration.model.bean.ResultBean;
import com.welbelia.fun.lease.leasedeclaration.view.inter.LeaseDeclarationCreatorView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

/**
 * LeaseDeclarationCreatorPresenter
 */

public class LeaseDeclarationCreatorPresenter extends BasePresenter<LeaseDeclarationCreatorView> {

    /**
     * Created once per presenter and kept for its whole life; the editor UI, the upload call and
     * both result callbacks all receive this same instance.
     */
    private LeaseDeclarationServerInterface.UploadLeaseDeclarationArg mUploadBuzObjArg;

    public LeaseDeclarationCreatorPresenter(String leaseDeclarationId) {
        super();
        mUploadBuzObjArg = new LeaseDeclarationServerInterface.UploadLeaseDeclarationArg(
                leaseDeclarationId);
    }

    @Override
    public void attachView(LeaseDeclarationCreatorView mvpView) {
        super.attachView(mvpView);
    }

    /**
     * 更新附加UI
     */
    public void updateLeaseDeclarationEditor() {
        if (isViewAttached()) {
            getView().showLeaseDeclarationEditorUI(mUploadBuzObjArg);
        }
    }

    private Subscription mSubscription;

    /**
     * 上传编辑完的 LeaseDeclaration
     */
    public void uploadEditedLeaseDeclaration() {
        // Without an attached view nothing happens: no loading dialog is shown and no request
        // starts.
        if (isViewAttached()) {
            showLoadingDialog();
            // Only the latest subscription is kept; calling this again before an earlier upload
            // finishes replaces the reference, so detachView cancels only the newest one.
            mSubscription = LeaseDeclarationDataManager.sLeaseDeclarationDataModel
                    .uploadBuzObjResultObservable(mUploadBuzObjArg).Observable()
                    .subscribe(new Action1<ResultBean>() {
                        @Override
                        public void call(ResultBean result) {
                            // Dismissed before the view check, so this runs whether or not the
                            // view is still attached.
                            dismissLoadingDialog();
                            if (isViewAttached()) {
                                String msg = result.getResultMessage();
                                // Result type 1 is success; any other value takes the failure
                                // branch. In both branches a message that SysRes.isNotNAstring
                                // accepts is shown in place of the default text.
                                switch (result.getResultType()) {
                                    case 1:
                                        if (SysRes.isNotNAstring(msg)) {
                                            getView().showInfo(msg);
                                        } else {
                                            showInfo(R.string.utils_text_Submission_successfully);
                                        }
                                        getView().showUploadEditedLeaseDeclarationSuccUi(mUploadBuzObjArg, result);
                                        break;
                                    default:
                                        if (SysRes.isNotNAstring(msg)) {
                                            getView().showInfo(msg);
                                        } else {
                                            showInfo(R.string.utils_text_Submission_Failed);
                                        }
                                        getView().showUploadEditedLeaseDeclarationFailUi(mUploadBuzObjArg);
                                        break;
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // The loading dialog is closed on every error, before any view check.
                            dismissLoadingDialog();
                            if (isViewAttached()) {
                                // An error the common handler reports as dealt with stops here,
                                // and a NoSuchElementException is ignored without any UI; only the
                                // remaining errors reach the fail UI.
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {

                                } else if (throwable instanceof NoSuchElementException) {
                                } else {
                                    getView().showUploadEditedLeaseDeclarationFailUi(mUploadBuzObjArg);
                                    // An ErrorCodeException first goes to the authority handler,
                                    // and the cast requires the view to implement
                                    // UserBadAuthorityView. If the handler does not take it, the
                                    // server's state message is shown.
                                    if (throwable instanceof ErrorCodeException) {
                                        ErrorCodeException errorCodeException = (ErrorCodeException) throwable;
                                        RequestStatus requestStatus = errorCodeException.getRequestStatus();
                                        if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView(
                                                (UserBadAuthorityView) getView(), requestStatus)
                                                ) {
                                        } else {
                                            requestStatus.getStateCode();
                                            String realErrorMessage = requestStatus
                                                    .getStateMsg();
                                            showInfo(realErrorMessage);
                                        }
                                    } else {
                                        // Other throwables get only the fail UI and a stack trace,
                                        // with no message.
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
        // Cancels a pending upload so its callbacks no longer run after the view is detached.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public LeaseDeclarationServerInterface.UploadLeaseDeclarationArg getUploadBuzObjArg() {
        return mUploadBuzObjArg;
    }
}
