/*
 * Drives an issue editor by wrapping a WorkIssueDetailPresenter and acting as that presenter's
 * view. Loading details therefore comes back here as the detail show-calls, and each of them opens
 * the modification UI with an upload argument. The argument is first built from the constructor
 * id. A successful load replaces it with one built from the loaded bean's id.
 * uploadEditedWorkIssue sends whichever argument is current and closes the page when the result
 * type is 1. attachView must come before updateWorkIssueEditor, and detaching tears down both
 * presenters.
 */
package com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.presenter;

import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.WorkIssueDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.WorkIssueServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.bean.ResultTypeBean;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.bean.WorkIssueBean;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.view.inter.WorkIssueDetailView;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.view.inter.WorkIssueEditorView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class WorkIssueEditorPresenter extends BasePresenter<WorkIssueEditorView> implements WorkIssueDetailView {
    private final WorkIssueDetailPresenter mWorkIssueDetailPresenter;

    /**
     * This exact instance goes to showWorkIssueModificationUi and is later sent by
     * uploadEditedWorkIssue, unless a later successful load replaces it.
     */
    private WorkIssueServerInterface.UploadWorkIssueArg mUploadBuzObjArg;
    private Subscription mSubscription;

    public WorkIssueEditorPresenter(String WorkIssueId) {
        mUploadBuzObjArg = new WorkIssueServerInterface.UploadWorkIssueArg(WorkIssueId);
        mWorkIssueDetailPresenter = new WorkIssueDetailPresenter(WorkIssueId);
    }

    @Override
    public void attachView(WorkIssueEditorView view) {
        super.attachView(view);
        // The inner presenter is attached with this object as its view. Without this step its
        // isViewAttached check would make updateWorkIssueEditor do nothing.
        mWorkIssueDetailPresenter.attachView(this);
    }

    public void updateWorkIssueEditor() {
        // Only starts the load; the outcome comes back through showWorkIssueDetailUi,
        // showEmptyWorkIssueDetailUi or showFailWorkIssueDetailUi below.
        mWorkIssueDetailPresenter.updateWorkIssueDetail();
    }
    private void updateWorkIssueAddition() {
        if (isViewAttached()) {
            getView().showWorkIssueAdditionUi();
        }
    }

    /**
     * Does nothing without an attached view. The loading state shown here comes from the editor
     * view itself, not from the inner presenter's callback.
     */
    public void uploadEditedWorkIssue() {
        if (isViewAttached()) {
            getView().showLoadingWorkIssueDetailUi();
            mSubscription = WorkIssueDataManager.sWorkIssueDataModel.uploadBuzObjResultObservable(mUploadBuzObjArg)
                    .Observable()
                    .subscribe(new Action1<ResultTypeBean>() {
                        @Override
                        public void call(ResultTypeBean resultTypeBean) {
                            if (isViewAttached()) {
                                // Result type 1 counts as success and closes the page. Any other
                                // type shows the failure UI and an "edit failed" message.
                                switch (resultTypeBean.getType()) {
                                    case 1:
                                        getView().closePage();
                                        break;
                                    default:
                                        getView().showFailWorkIssueDetailUi();
                                        getView().showInfo("编辑失败");
                                        break;
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (isViewAttached()) {
                                // This uses the same sorting as the detail presenter. The one
                                // difference is that an exception without an error code only
                                // prints its stack trace and shows no message.
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    getView().showFailWorkIssueDetailUi();
                                } else if (throwable instanceof NoSuchElementException) {
                                    getView().showEmptyWorkIssueDetailUi();
                                } else {
                                    getView().showFailWorkIssueDetailUi();
                                    if (throwable instanceof ErrorCodeException) {
                                        ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                        RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                        lRequestStatus.getStateCode();
                                        String lStateMsg = lRequestStatus.getStateMsg();
                                        showInfo(lStateMsg);
                                    } else {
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
        // The inner presenter is detached first, so its own pending detail request is cancelled as
        // well.
        mWorkIssueDetailPresenter.detachView(retainInstance);
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    @Override
    public void showWorkIssueDetailUi() {
        // The bean is non-null here because the inner presenter stores it just before making this
        // call.
        WorkIssueBean lWorkIssueBean = mWorkIssueDetailPresenter.getWorkIssueBean();
        // Builds a new argument from the loaded id and drops the one made in the constructor.
        mUploadBuzObjArg=new WorkIssueServerInterface.UploadWorkIssueArg(lWorkIssueBean.getWorkIssueId());

        if (isViewAttached()) {
            getView().showWorkIssueModificationUi(mUploadBuzObjArg);
        }
    }

    @Override
    public void showEmptyWorkIssueDetailUi() {
        if (isViewAttached()) {
            getView().showWorkIssueModificationUi(mUploadBuzObjArg);
        }
    }

    @Override
    public void showFailWorkIssueDetailUi() {
        if (isViewAttached()) {
            getView().showWorkIssueModificationUi(mUploadBuzObjArg);
        }
    }

    @Override
    public void showLoadingWorkIssueDetailUi() {

    }

    public WorkIssueServerInterface.UploadWorkIssueArg getUploadBuzObjArg() {
        return mUploadBuzObjArg;
    }
}
