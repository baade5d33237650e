/*
 * Drives the sample editor by nesting a SampleDetailPresenter and acting as that presenter's
 * detail view, so detail states become editor states. The constructor builds an upload argument
 * from the id alone. A successful detail load rebuilds the argument from the loaded bean; an empty
 * or failed load keeps the id-only argument, and the editor is shown with it. uploadEditedSample
 * sends the current argument and then either closes the page or returns to the modification UI,
 * and attach and detach are forwarded to the nested presenter.
 */
package com.welbelia.fun.l_register_activity.sample.presenter;

import com.welbelia.fun.l_register_activity.sample.model.SampleDataManager;
import com.welbelia.fun.l_register_activity.sample.model.SampleServerInterface;
import com.welbelia.fun.l_register_activity.sample.model.bean.ResultTypeBean;
import com.welbelia.fun.l_register_activity.sample.model.bean.SampleBean;
import com.welbelia.fun.l_register_activity.sample.view.inter.SampleDetailView;
import com.welbelia.fun.l_register_activity.sample.view.inter.SampleEditorView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class SampleEditorPresenter extends BasePresenter<SampleEditorView>
        implements SampleDetailView {

    //---------------------------------------------------------------------------------------------//
    private final SampleDetailPresenter mSampleDetailPresenter;
    /**
     * Argument the editor view edits and that gets uploaded; it starts from the id and is replaced
     * once the detail loads.
     */
    private SampleServerInterface.UploadSampleArg mUploadBuzObjArg;

    private Subscription mSubscription;

    //---------------------------------------------------------------------------------------------//
    public SampleEditorPresenter(String pSampleId) {
        // Built from the same id as the nested presenter, so the editor has an argument even if
        // the detail load never succeeds.
        mUploadBuzObjArg = new SampleServerInterface.UploadSampleArg(pSampleId);

        mSampleDetailPresenter = new SampleDetailPresenter(pSampleId);
    }

    @Override
    public void attachView(SampleEditorView view) {
        super.attachView(view);
        // The editor view is attached first because the nested presenter's callbacks land in this
        // object, whose methods check isViewAttached before reaching the editor view.
        mSampleDetailPresenter.attachView(this);
    }

    public void updateSampleEditor() {
        // Loading goes through the nested presenter; its results come back through the
        // SampleDetailView methods below.
        mSampleDetailPresenter.updateSampleDetail();
    }

    private void updateSampleAddition() {
        if (!isViewAttached()) {
            return;
        }

        getView().showSampleAdditionUi();
    }

    public void uploadEditedSample() {
        if (!isViewAttached()) {
            return;
        }

        // The editor view's loading state is set directly here, since this object ignores the
        // nested presenter's loading call.
        getView().showLoadingSampleDetailUi();

        // Uploads whichever argument is current: the one built from the loaded bean, or the
        // id-only one after an empty or failed load.
        mSubscription = SampleDataManager.sSampleDataModel.uploadBuzObjResultObservable(mUploadBuzObjArg).Observable()
                // 业务中订阅
                .subscribe(new Action1<ResultTypeBean>() {
                               @Override
                               public void call(ResultTypeBean pResultTypeBean) {
                                   if (isViewAttached()) {
                                       // Only TYPE_SUCC closes the page; any other type puts the
                                       // same argument back into the modification UI and shows the
                                       // edit-failed message.
                                       switch (pResultTypeBean.getType()) {
                                           case ResultTypeBean.TYPE_SUCC:
                                               getView().closePage();
                                               break;
                                           default:
                                               getView().showSampleModificationUi(mUploadBuzObjArg);
                                               getView().showInfo("编辑失败");
                                       }
                                   }
                               }
                           },

                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (!isViewAttached()) {
                                    return;
                                }

                                // Errors are sorted as in SampleDetailPresenter, but the fail and
                                // empty states go straight to the editor view, and an error
                                // without a code shows no toast, only a stack trace.
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    getView().showFailSampleDetailUi();

                                } else if (throwable instanceof NoSuchElementException) {
                                    getView().showEmptySampleDetailUi();

                                } else {
                                    getView().showFailSampleDetailUi();
                                    if (throwable instanceof ErrorCodeException) {
                                        ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;

                                        RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                        int lStateCode = lRequestStatus.getStateCode();
                                        String lStateMsg = lRequestStatus.getStateMsg();

                                        showInfo(lStateMsg);
                                    } else {
                                        throwable.printStackTrace();
                                    }
                                }
                            }
                        }
                );

    }

    //---------------------------------------------------------------------------------------------//
    @Override
    public void detachView(boolean retainInstance) {
        // The nested presenter is detached first, so its pending detail load is cancelled along
        // with this presenter's upload.
        mSampleDetailPresenter.detachView(retainInstance);
        super.detachView(retainInstance);

        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    //---------------------------------------------------------------------------------------------//

    @Override
    public void showSampleDetailUi() {
        // Called by the nested presenter right after it stored the bean, so this reads the bean
        // just loaded.
        SampleBean lSampleBean = mSampleDetailPresenter.getSampleBean();

        // The argument is replaced even when no editor view is attached, so a later upload still
        // uses the loaded data.
        mUploadBuzObjArg = new SampleServerInterface.UploadSampleArg(lSampleBean);

        if (!isViewAttached()) {
            return;
        }

        getView().showSampleModificationUi(mUploadBuzObjArg);
    }

    @Override
    public void showEmptySampleDetailUi() {
        if (!isViewAttached()) {
            return;
        }

        // An empty load keeps the id-only argument, so the editor opens on that.
        getView().showSampleModificationUi(mUploadBuzObjArg);
    }

    @Override
    public void showFailSampleDetailUi() {
        if (!isViewAttached()) {
            return;
        }

        // A failed load also falls back to the id-only argument built in the constructor.
        getView().showSampleModificationUi(mUploadBuzObjArg);
    }

    @Override
    public void showLoadingSampleDetailUi() {
    }

    public SampleServerInterface.UploadSampleArg getUploadBuzObjArg() {
        // The returned argument changes after a successful detail load, so callers should read it
        // again rather than keep an old reference.
        return mUploadBuzObjArg;
    }

//---------------------------------------------------------------------------------------------//

}
