/*
 * Presenter that edits and submits one record. The constructor builds an upload argument from the
 * id, and that one object is kept for the presenter's lifetime: updateNumEditor hands it to the
 * view to fill in, and uploadEditedNum sends it to the shared data model. The resulting ResultBean
 * or error is then routed to messages and the success or failure UI. The subscription is stored so
 * that detachView can cancel an upload still in flight. The expected order of calls is attachView,
 * then updateNumEditor, then uploadEditedNum.
 */
package com.welbelia.fun.lease.num.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.lease.R;
import com.welbelia.fun.lease.num.model.NumDataManager;
import com.welbelia.fun.lease.num.model.NumServerInterface;
import com.welbelia.fun.lease.num.model.bean.ResultBean;
import com.welbelia.fun.lease.num.view.inter.NumCreatorView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class NumCreatorPresenter extends BasePresenter<NumCreatorView> {

    /**
     * Shared by the editor and the upload: whatever the view writes into this object is exactly
     * what gets sent.
     */
    private NumServerInterface.UploadNumArg mUploadBuzObjArg;

    public NumCreatorPresenter(String numId) {
        mUploadBuzObjArg = new NumServerInterface.UploadNumArg(numId);
    }

    @Override
    public void attachView(NumCreatorView view) {
        super.attachView(view);
    }

    /**
     * 显示 编辑器 UI
     */
    public void updateNumEditor() {

        // With no view attached the call does nothing, because there is nowhere to show the
        // editor.
        if (isViewAttached()) {
            getView().showNumEditorUI(mUploadBuzObjArg);
        }

    }

    /**
     * Only the latest upload is held; calling uploadEditedNum twice overwrites the reference, and
     * detachView then cancels only the second upload.
     */
    private Subscription mSubscription;

    /**
     * 上传编辑完成后的数据
     */
    public void uploadEditedNum() {

        if (isViewAttached()) {
            // The dialog is shown before subscribing, and each of the two callbacks dismisses it
            // first, whatever the outcome.
            showLoadingDialog();

            mSubscription = NumDataManager.sNumDataModel.uploadBuzObjResultObservable(mUploadBuzObjArg).Observable()
                    .subscribe(new Action1<ResultBean>() {
                        @Override
                        public void call(ResultBean resultBean) {
                            dismissLoadingDialog();
                            // The view may have detached while the request ran, so all UI work is
                            // guarded again here.
                            if (isViewAttached()) {
                                String lResultMessage = resultBean.getResultMessage();
                                // Result type 1 means success and any other value means failure. A
                                // non-empty server message takes priority over the default string;
                                // for example, a type of 0 with no message shows the
                                // Submission_Failed text and then the failure UI.
                                switch ((resultBean.getResultType())) {
                                    case 1:
                                        //成功
                                        if (SysRes.isNotNAstring(lResultMessage)) {
                                            getView().showInfo(lResultMessage);
                                        } else {
                                            showInfo(R.string.utils_text_Submission_successfully);
                                        }
                                        getView().showUploadEditedNumSuccUi(mUploadBuzObjArg,resultBean);
                                        break;
                                    default:
                                        //失败
                                        if (SysRes.isNotNAstring(lResultMessage)) {
                                            getView().showInfo(lResultMessage);
                                        } else {
                                            showInfo(R.string.utils_text_Submission_Failed);
                                        }
                                        getView().showUploadEditedNumFailUi(mUploadBuzObjArg);
                                        break;
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            dismissLoadingDialog();
                            // When dealCommonException returns true the error has already been
                            // handled, so none of the branches below run.
                            if (isViewAttached() && !ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                // A NoSuchElementException is dropped entirely: no failure UI and
                                // no message.
                                if (throwable instanceof NoSuchElementException) {
                                    // 不处理
                                } else {
                                    // Every other error reaches the failure UI before it is
                                    // classified further.
                                    getView().showUploadEditedNumFailUi(mUploadBuzObjArg);
                                    if (throwable instanceof ErrorCodeException) {
                                        ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                        RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                        // The view must also implement UserBadAuthorityView, or
                                        // this cast throws; authority errors are left to that
                                        // helper, and the other codes fall through to the message.
                                        if (!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lRequestStatus)) {

                                            int lStateCode = lRequestStatus.getStateCode();
                                            String lStateMsg = lRequestStatus.getStateMsg();
                                            // The switch has only a default branch, so every state
                                            // code shows the server's state message.
                                            switch (lStateCode) {
                                                default:
                                                    showInfo(lStateMsg);
                                                    break;
                                            }

                                        }
                                    } else {
                                        // Errors of any other type print a stack trace only; the
                                        // user sees the failure UI but no message.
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
        // Cancelling on detach stops callbacks from arriving after the view is gone.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Returns the live argument object, so changes made through it affect the next upload.
     */
    public NumServerInterface.UploadNumArg getUploadBuzObjArg() {
        return mUploadBuzObjArg;
    }
}
