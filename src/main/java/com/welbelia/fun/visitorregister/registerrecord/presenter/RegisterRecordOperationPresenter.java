/*
 * Submits an edit of one register record. Callers fill the single argument object returned by
 * getEditRegisterRecordArg and then call editRegisterRecord. That call shows a loading dialog,
 * waits for a user from the view's login observable, sets it on the argument and sends the
 * argument through the shared data model. A result type of 1 counts as success and any other value
 * as failure; both paths show the server's message when present, or else a default string. Errors
 * go through common exception handling, then the authority check, then a generic failure toast.
 * detachView cancels a pending submit.
 */
package com.welbelia.fun.visitorregister.registerrecord.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.visitorregister.R;
import com.welbelia.fun.visitorregister.registerrecord.model.RegisterRecordDataManager;
import com.welbelia.fun.visitorregister.registerrecord.model.RegisterRecordServerInterface;
import com.welbelia.fun.visitorregister.registerrecord.model.bean.ResultBean;
import com.welbelia.fun.visitorregister.registerrecord.view.inter.RegisterRecordOperationsView;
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

public class RegisterRecordOperationPresenter extends BasePresenter<RegisterRecordOperationsView> {

    /**
     * Each editRegisterRecord call overwrites this reference, so detachView can cancel only the
     * latest submit.
     */
    private Subscription mSubscription;

    /**
     * One argument instance is reused for every submit, so values set by callers persist between
     * calls; only the user is replaced on each submit. The same object is handed to the success
     * and failure UI.
     */
    private final RegisterRecordServerInterface.EditRegisterRecordArg editRegisterRecordArg = new RegisterRecordServerInterface.EditRegisterRecordArg();

    public RegisterRecordServerInterface.EditRegisterRecordArg getEditRegisterRecordArg() {
        return editRegisterRecordArg;
    }

    public void editRegisterRecord(){
        if (!isViewAttached()) return;
        // The dialog is dismissed as the first step of both callbacks, before the detach check, so
        // it closes even when the view is gone.
        showLoadingDialog();

        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<ResultBean>>() {
                    @Override
                    public Observable<ResultBean> call(UserInterface pUser) {
                        editRegisterRecordArg.setUser(pUser);
                        return RegisterRecordDataManager.sRegisterRecordDataModel.modifyBuzObjResultObservable(editRegisterRecordArg).Observable();
                    }
                })
                .subscribe(
                        new Action1<ResultBean>() {
                            @Override
                            public void call(ResultBean pResultBean) {
                                dismissLoadingDialog();
                                if (!isViewAttached()){
                                    return;
                                }
                                String lResultMessage = pResultBean.getResultMessage();
                                // Only result type 1 is success; any other value, such as 0 or 2,
                                // takes the failure path.
                                switch (pResultBean.getResultType()) {
                                    case 1:
                                        // The server's message is shown when SysRes.isNotNAstring
                                        // accepts it; otherwise the default submitted-successfully
                                        // string is used.
                                        if (SysRes.isNotNAstring(lResultMessage)) {
                                            getView().showInfo(lResultMessage);
                                        } else {
                                            showInfo(R.string.utils_text_Submission_successfully);
                                        }

                                        getView().showEditRegisterRecordSuccUi(editRegisterRecordArg, pResultBean);
                                        break;
                                    default:
                                        // The same message rule applies on failure, falling back
                                        // to the submission-failed string.
                                        if (SysRes.isNotNAstring(lResultMessage)) {
                                            getView().showInfo(lResultMessage);
                                        } else {
                                            showInfo(R.string.utils_text_Submission_Failed);
                                        }

                                        getView().showEditRegisterRecordFailUi(editRegisterRecordArg);
                                        break;
                                }

                                dismissLoadingDialog();
                            }
                        }
                        ,
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable pThrowable) {
                                dismissLoadingDialog();
                                if (!isViewAttached()){
                                    return;
                                }

                                // Exceptions that the common utility handles end here with no
                                // further message.
                                if (ModelSourceExceptionUtils.dealCommonException(pThrowable, getView())) {

                                    dismissLoadingDialog();

                                    return;
                                }
                                // NoSuchElementException ends the submit silently, with no message
                                // and no failure UI.
                                if (pThrowable instanceof NoSuchElementException) {

                                    dismissLoadingDialog();

                                    return;
                                } else if (pThrowable instanceof ErrorCodeException){
                                    dismissLoadingDialog();

                                    ErrorCodeException lErrorCodeException = (ErrorCodeException) pThrowable;

                                    RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                    // The view must implement UserBadAuthorityView for this cast.
                                    // When the authority utility handles the status nothing more
                                    // is done; otherwise the server's state message is shown.
                                    if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lRequestStatus)) {
                                    } else{
                                        int lStateCode = lRequestStatus.getStateCode();
                                        String lStateMsg = lRequestStatus.getStateMsg();
                                        showInfo(lStateMsg);
                                    }
                                }else {
                                    // Any other throwable shows the generic failed-data toast and
                                    // prints its stack trace.
                                    dismissLoadingDialog();
                                    showInfo(R.string.util_toast_failed_get_data);
                                    pThrowable.printStackTrace();
                                }
                            }
                        }
                );
    }

    @Override
    public void detachView(boolean retainInstance) {
        // Unsubscribing after detach keeps the callbacks from running for a submit still in
        // flight.
        super.detachView(retainInstance);
        if (mSubscription !=null && !mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
        }
    }
}
