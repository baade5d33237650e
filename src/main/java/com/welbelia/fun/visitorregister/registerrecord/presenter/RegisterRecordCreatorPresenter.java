/*
 * Presenter for a create-register-record screen that keeps one upload argument object for the
 * editor, uploads it after login, and offers date and time pickers. uploadEditedRegisterRecord
 * shows a loading dialog and waits for the view's login observable. It copies the user into the
 * shared argument, sends it through the data model, and branches on the returned result type. The
 * upload subscription is kept so detachView can cancel it. setRecordBean must be called before
 * pickEstimatedCompletionTime, which reads the record's visit date.
 */
package com.welbelia.fun.visitorregister.registerrecord.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.visitorregister.R;
import com.welbelia.fun.visitorregister.registerrecord.model.RegisterRecordDataManager;
import com.welbelia.fun.visitorregister.registerrecord.model.RegisterRecordServerInterface;
import com.welbelia.fun.visitorregister.registerrecord.model.bean.RegisterRecordBean;
import com.welbelia.fun.visitorregister.registerrecord.model.bean.ResultBean;
import com.welbelia.fun.visitorregister.registerrecord.view.inter.RegisterRecordCreatorView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class RegisterRecordCreatorPresenter extends BasePresenter<RegisterRecordCreatorView> {
    /**
     * Single argument instance shared by the editor UI, the success and failure UIs and
     * getUploadBuzObjArg, so any change made to it through those references is what gets uploaded.
     */
    private RegisterRecordServerInterface.UploadRegisterRecordArg mUploadBuzObjArg = new RegisterRecordServerInterface.UploadRegisterRecordArg();
    /**
     * Holds only the upload subscription; the picker subscriptions are not stored here, so
     * detachView does not cancel them.
     */
    private Subscription mSubscription;
    /**
     * Read without a null check by pickEstimatedCompletionTime, so it must be set through
     * setRecordBean first.
     */
    private RegisterRecordBean mRecordBean;

    public void setRecordBean(RegisterRecordBean pBean) {
        mRecordBean = pBean;
    }

    @Override
    public void attachView(RegisterRecordCreatorView mvpView) {
        super.attachView(mvpView);
    }

    public void updateRegisterRecordEditor() {
        if (isViewAttached()) {
            getView().showRegisterRecordEditorUI(mUploadBuzObjArg);
        }
    }

    /**
     * Does nothing when no view is attached; the dialog is shown before login so it covers both
     * the login step and the upload, and both the result and error callbacks dismiss it.
     */
    public void uploadEditedRegisterRecord() {
        if (isViewAttached()) {
            showLoadingDialog();
            mSubscription = getView().showUserLoginUiAction().flatMap(new Func1<UserInterface, Observable<ResultBean>>() {
                @Override
                public Observable<ResultBean> call(UserInterface pUserInterface) {
                    // The user from the login step is written into the shared argument just before
                    // the request, so each upload carries the currently logged-in user.
                    mUploadBuzObjArg.setUser(pUserInterface);
                    return RegisterRecordDataManager.sRegisterRecordDataModel.uploadBuzObjResultObservable(mUploadBuzObjArg).Observable();
                }
            }).subscribe(new Action1<ResultBean>() {
                @Override
                public void call(ResultBean pResultBean) {
                    dismissLoadingDialog();
                    if (isViewAttached()) {
                        String lResultMessage = pResultBean.getResultMessage();
                        // Only result type 1 counts as success; any other value goes to the
                        // failure UI, e.g. type 0 with a blank message shows the generic failure
                        // string, then the fail UI.
                        switch (pResultBean.getResultType()) {
                            case 1:
                                // A non-blank server message takes precedence over the built-in
                                // success text.
                                if (SysRes.isNotNAstring(lResultMessage)) {
                                    getView().showInfo(lResultMessage);
                                } else {
                                    showInfo(R.string.utils_text_Submission_successfully);
                                }
                                getView().showUploadEditedRegisterRecordSuccUi(mUploadBuzObjArg, pResultBean);
                                break;
                            default:
                                if (SysRes.isNotNAstring(lResultMessage)) {
                                    getView().showInfo(lResultMessage);
                                } else {
                                    showInfo(R.string.utils_text_Submission_Failed);
                                }
                                getView().showUploadEditedRegisterRecordFailUi(mUploadBuzObjArg);
                                break;
                        }
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable pThrowable) {
                    // Dismissed before the attachment check, just as on the success path.
                    dismissLoadingDialog();
                    if (isViewAttached()) {
                        // If the common handler deals with the error, or it is a
                        // NoSuchElementException, nothing more is shown; otherwise the fail UI
                        // opens, and an ErrorCodeException shows the server's state message unless
                        // the authority-error helper handles it.
                        if (!ModelSourceExceptionUtils.dealCommonException(pThrowable, getView())) {
                            if (pThrowable instanceof NoSuchElementException) {

                            } else {
                                getView().showUploadEditedRegisterRecordFailUi(mUploadBuzObjArg);
                                if (pThrowable instanceof ErrorCodeException) {
                                    ErrorCodeException lErrorCodeException = (ErrorCodeException) pThrowable;
                                    RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                    if (!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView(getView(), lRequestStatus)) {
                                        int lStateCode = lRequestStatus.getStateCode();
                                        String lStateMsg = lRequestStatus.getStateMsg();
                                        showInfo(lStateMsg);
                                    }
                                } else {
                                    pThrowable.printStackTrace();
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
        // Unsubscribing stops an upload that is still running from delivering results after the
        // view is gone.
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }


    public RegisterRecordServerInterface.UploadRegisterRecordArg getUploadBuzObjArg() {
        return mUploadBuzObjArg;
    }

    /**
     * The picker starts at the record's visit date, or at now when that is null, and gets now as
     * its second argument; a picked date goes to updateTimeStrUi and errors are only printed.
     */
    public void pickEstimatedCompletionTime() {
        DateTime lEstimatedDoneTime = null;
        if (null != mRecordBean.getVisitorDate()) {
            lEstimatedDoneTime = mRecordBean.getVisitorDate();
        }

        if (lEstimatedDoneTime == null) {
            lEstimatedDoneTime = DateTime.now();
        }
        getView().showDatePickerUiAction(lEstimatedDoneTime, DateTime.now(), null).subscribe(new Action1<DateTime>() {
            @Override
            public void call(DateTime pDateTime) {
                updateTimeStrUi(pDateTime);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable pThrowable) {
                pThrowable.printStackTrace();
            }
        });
    }

    public void pickStartTime() {
        // Both the starting and the second argument are the current time.
        getView().showTimePickerUiAction(DateTime.now(), DateTime.now(), null).subscribe(new Action1<DateTime>() {
            @Override
            public void call(DateTime pDateTime) {

            }
        });
    }

    public void pickEndTime() {
        getView().showTimePickerUiAction(DateTime.now(), DateTime.now(), null).subscribe(new Action1<DateTime>() {
            @Override
            public void call(DateTime pDateTime) {

            }
        });
    }

    private void updateTimeStrUi(DateTime pDateTime) {
        // A null selection leaves the UI unchanged; otherwise the view receives the full DateTime.
        if (pDateTime != null) {
            String lEstimatedDoneTime = pDateTime.toString("yyyy-MM-dd");
            getView().showEstimatedDoneTimeUi(pDateTime);
        }

    }
}
