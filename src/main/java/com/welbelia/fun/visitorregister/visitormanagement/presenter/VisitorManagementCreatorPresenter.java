/*
 * Drives the screen that edits and submits one visitor record. The constructor builds an upload
 * argument keyed by the given id. updateVisitorManagementEditor hands that argument to the view,
 * and getUploadBuzObjArg exposes it. uploadEditedVisitorManagement sends it through the shared
 * data model and routes either the ResultBean or the error to success or failure UI. The
 * subscription is kept so detachView can cancel a pending upload.
 */
package com.welbelia.fun.visitorregister.visitormanagement.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.visitorregister.R;
import com.welbelia.fun.visitorregister.visitormanagement.model.VisitorManagementDataManager;
import com.welbelia.fun.visitorregister.visitormanagement.model.VisitorManagementServerInterface;
import com.welbelia.fun.visitorregister.visitormanagement.model.bean.ResultBean;
import com.welbelia.fun.visitorregister.visitormanagement.view.inter.VisitorManagementCreatorView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class VisitorManagementCreatorPresenter extends BasePresenter<VisitorManagementCreatorView> {

    /**
     * The same instance is given to the view and returned by the getter. Any change made through
     * those references is what the next upload sends.
     */
    private VisitorManagementServerInterface.UploadVisitorManagementArg mUploadBuzObjArg;
    /**
     * Holds only the most recent upload. A second call before the first finishes replaces the
     * reference, so detachView can cancel only the newer one.
     */
    private Subscription mSubscription;

    public VisitorManagementCreatorPresenter(String visitormanagementId) {
        mUploadBuzObjArg = new VisitorManagementServerInterface.UploadVisitorManagementArg(visitormanagementId);
    }

    @Override
    public void attachView(VisitorManagementCreatorView view) {
        super.attachView(view);
    }

    public void updateVisitorManagementEditor() {
        if (isViewAttached()) {
            // Passes the live argument object rather than a copy, so the editor UI and the upload
            // share state.
            getView().showVisitorManagementEditorUI(mUploadBuzObjArg);
        }
    }

    public void uploadEditedVisitorManagement(){
        if (isViewAttached()){
            // The dialog is shown before subscribing. Both the result and the error callbacks
            // dismiss it, and they do so before the isViewAttached check.
            showLoadingDialog();
            mSubscription = VisitorManagementDataManager.sVisitorManagementDataModel.uploadBuzObjResultObservable(mUploadBuzObjArg)
                    .Observable()
                    .subscribe(new Action1<ResultBean>() {
                        @Override
                        public void call(ResultBean resultBean) {
                            dismissLoadingDialog();

                            if (isViewAttached()){
                                String lResultMessage = resultBean.getResultMessage();
                                // A result type of 1 takes the success path. Any other value, for
                                // example 0 or 2, falls to default and is treated as a failed
                                // submission.
                                switch (resultBean.getResultType()){
                                    case 1:
                                        // A server message that SysRes.isNotNAstring accepts is
                                        // shown in place of the built-in success text.
                                        if (SysRes.isNotNAstring(lResultMessage)){
                                            getView().showInfo(lResultMessage);
                                        } else {
                                            showInfo(R.string.utils_text_Submission_successfully);
                                        }
                                        getView().showUploadEditedVisitorManagementSuccUi(mUploadBuzObjArg, resultBean);
                                        break;
                                    default:
                                        // The failure path uses the same rule: the server message
                                        // if present, otherwise the generic submission-failed
                                        // string.
                                        if (SysRes.isNotNAstring(lResultMessage)){
                                            getView().showInfo(lResultMessage);
                                        } else {
                                            showInfo(R.string.utils_text_Submission_Failed);
                                        }
                                        getView().showUploadEditedVisitorManagementFailUi(mUploadBuzObjArg);
                                        break;
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            dismissLoadingDialog();

                            if (isViewAttached()) {
                                // If dealCommonException returns true, it has dealt with the error
                                // and nothing else runs. A NoSuchElementException is also ignored
                                // here and shows no failure UI.
                                if (!ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    if (!(throwable instanceof NoSuchElementException)) {
                           /* 数据源在获取数据过程中的一般异常*/
                                        getView().showUploadEditedVisitorManagementFailUi(mUploadBuzObjArg);

                                        if (throwable instanceof ErrorCodeException) {
                                            ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                            RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();

                                            // Casts the view to UserBadAuthorityView, so the
                                            // attached view must implement it or this throws
                                            // ClassCastException. If the helper handles the status
                                            // code, the message below is skipped.
                                            if (!CommonBadAuthorityErrorCodeViewUtils
                                                    .dealErrorCodeNeedView(((UserBadAuthorityView) getView()), lRequestStatus)) {
                                  /*未被通用处理的错误码*/
                                                int lStateCode = lRequestStatus.getStateCode();
                                                String lStateMsg = lRequestStatus.getStateMsg();

                                                // The switch has only a default branch, so every
                                                // code that reaches it shows the server's state
                                                // message.
                                                switch (lStateCode) {
                                                    default:
                                         /*其它错误暂时不升错误处理*/
                                                        showInfo(lStateMsg);
                                                        break;
                                                }
                                            }
                                        } else {
                        /* 其它异常后续升级处理*/
                                            throwable.printStackTrace();
                                        }
                                    }
                                }
                            }        }
                    });
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancels an upload still in flight, so neither callback runs after the view has gone. The
        // null check covers a detach that happens before any upload.
        if (mSubscription != null && !mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
        }
    }

    public VisitorManagementServerInterface.UploadVisitorManagementArg getUploadBuzObjArg() {
        return mUploadBuzObjArg;
    }
}
