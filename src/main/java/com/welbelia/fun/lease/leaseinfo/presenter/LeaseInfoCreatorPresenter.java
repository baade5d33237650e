/*
 * Drives the edit-and-upload flow for one leasable item. The constructor builds a single
 * UploadLeaseInfoArg from the id. updateLeaseInfoEditor hands that same object to the view, and
 * uploadEditedLeaseInfo later sends it, so the editor and the upload share one argument instance.
 * An upload shows a loading dialog and subscribes to the data model. A result type of 1 leads to
 * the success UI; any other result type, and most errors, lead to the failure UI with a message.
 * The subscription is cancelled in detachView.
 */
package com.welbelia.fun.lease.leaseinfo.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.lease.R;
import com.welbelia.fun.lease.leaseinfo.model.LeaseInfoDataManager;
import com.welbelia.fun.lease.leaseinfo.model.LeaseInfoServerInterface;
import com.welbelia.fun.lease.leaseinfo.model.bean.ResultBean;
import com.welbelia.fun.lease.leaseinfo.view.inter.LeaseInfoCreatorView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

/**
 *
 * 设备 编辑创建上传控制器
 */
public class LeaseInfoCreatorPresenter extends BasePresenter<LeaseInfoCreatorView> {

    /**
     * Shared by the editor, the upload and getUploadBuzObjArg; it is never replaced after
     * construction.
     */
    private LeaseInfoServerInterface.UploadLeaseInfoArg mUploadBuzObjArg;
    /**
     * Holds only the latest upload. Calling uploadEditedLeaseInfo again overwrites it, so
     * detachView cancels only that one.
     */
    private Subscription mSubscription;

    public LeaseInfoCreatorPresenter(String leaseinfoId) {
        mUploadBuzObjArg = new LeaseInfoServerInterface.UploadLeaseInfoArg(leaseinfoId);
    }

    @Override
    public void attachView(LeaseInfoCreatorView view) {
        super.attachView(view);
    }

    public void updateLeaseInfoEditor() {
        if (isViewAttached()) {
            // Passes the very object the upload will send, so whatever the view sets on it is what
            // gets uploaded.
            getView().showLeaseInfoEditorUI(mUploadBuzObjArg);
        }
    }

    public void uploadEditedLeaseInfo() {
        if (isViewAttached()) {
            // Both callbacks below dismiss this dialog first, before checking whether the view is
            // still attached.
            showLoadingDialog();
            mSubscription = LeaseInfoDataManager.sLeaseInfoDataModel.uploadBuzObjResultObservable(mUploadBuzObjArg)
                    .Observable()
                    .subscribe(new Action1<ResultBean>() {
                        @Override
                        public void call(ResultBean resultBean) {
                            dismissLoadingDialog();
                            if (isViewAttached()) {
                                String lResultMessage = resultBean.getResultMessage();
                                // Only result type 1 counts as success; every other value,
                                // including 0 or negative ones, takes the failure path.
                                switch (resultBean.getResultType()) {
                                    case 1:
                                        // The server's message wins when SysRes accepts it;
                                        // otherwise the default success text resource is shown
                                        // instead.
                                        if (SysRes.isNotNAstring(lResultMessage)) {
                                            getView().showInfo(lResultMessage);
                                        } else {
                                            showInfo(R.string.utils_text_Submission_successfully);
                                        }
                                        getView().showUploadEditedLeaseInfoSuccUi(mUploadBuzObjArg, resultBean);
                                        break;
                                    default:
                                        // Same message choice as the success case, but falling
                                        // back to the generic failure text.
                                        if (SysRes.isNotNAstring(lResultMessage)) {
                                            getView().showInfo(lResultMessage);
                                        } else {
                                            showInfo(R.string.utils_text_Submission_Failed);
                                        }
                                        getView().showUploadEditedLeaseInfoFailUi(mUploadBuzObjArg);
                                        break;
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            dismissLoadingDialog();
                            if (isViewAttached()) {
                                // When the common handler consumes the error, or the error is
                                // NoSuchElementException, nothing further is shown, not even the
                                // failure UI.
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                } else if (throwable instanceof NoSuchElementException) {
                                } else {
                                    // Every other error gets the failure UI before any message is
                                    // chosen.
                                    getView().showUploadEditedLeaseInfoFailUi(mUploadBuzObjArg);
                                    if (throwable instanceof ErrorCodeException) {
                                        ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                        //服务器错误
                                        RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                        // The cast requires the view to also implement
                                        // UserBadAuthorityView. The state message is shown only
                                        // when the authority helper did not handle the status.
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
                                        // Errors that are not ErrorCodeException get the failure
                                        // UI but no message; they are only printed.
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
        // Cancelling after detach stops later callbacks from touching the dialog or the view.
        if (null != mSubscription && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public LeaseInfoServerInterface.UploadLeaseInfoArg getUploadBuzObjArg() {
        return mUploadBuzObjArg;
    }
}
