/*
 * Runs one "edit register record" request on behalf of the attached view. The view's login
 * observable is asked for a user first, that user is set on the edit argument, and only then does
 * the flow switch to the data model's modify observable. Result type 1 is treated as success and
 * any other type as failure; each case shows a message and calls the matching view method. Errors
 * pass through the common exception handler, then the authority-code handler, then a generic
 * toast. The latest subscription is kept so that detachView can cancel it.
 */
package com.welbelia.fun.interestclass.registerrecord.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.interestclass.R;
import com.welbelia.fun.interestclass.registerrecord.model.RegisterRecordDataManager;
import com.welbelia.fun.interestclass.registerrecord.model.RegisterRecordServerInterface;
import com.welbelia.fun.interestclass.registerrecord.model.bean.ResultBean;
import com.welbelia.fun.interestclass.registerrecord.view.inter.RegisterRecordOperationsView;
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
     * Each edit call overwrites this field, so only the most recent request can be cancelled in
     * detachView.
     */
    private Subscription mSubscription;



    /**
     * Wraps the id in an EditRegisterRecordArg, so the private overload can fill in the user once
     * login has produced one.
     */
    public void editRegisterRecord(String RegisterRecordId) {
        editRegisterRecord(new RegisterRecordServerInterface.EditRegisterRecordArg(RegisterRecordId));
    }

    private void editRegisterRecord(final RegisterRecordServerInterface.EditRegisterRecordArg editRegisterRecordArg) {
        // With no view attached, no dialog is shown and no request is built.
        if (isViewAttached()) {
            showLoadingDialog();
            // Login must complete first: the server observable is created inside flatMap, so it is
            // built only after the view's login observable emits a user.
            mSubscription = getView().showUserLoginUiAction()
                    .flatMap(new Func1<UserInterface, Observable<ResultBean>>() {
                        @Override
                        public Observable<ResultBean> call(UserInterface user) {
                            // The same arg instance is later handed to the success or fail view
                            // method, so the view receives the user that made the request.
                            editRegisterRecordArg.setUser(user);

                            return RegisterRecordDataManager.sRegisterRecordDataModel.modifyBuzObjResultObservable(editRegisterRecordArg)
                                    .Observable();
                        }
                    })
                    .subscribe(new Action1<ResultBean>() {
                                   @Override
                                   public void call(ResultBean resultBean) {
                                       // The dialog is dismissed before the attachment check, so
                                       // it closes even if the view detached while the request was
                                       // in flight.
                                       dismissLoadingDialog();
                                       if (isViewAttached()) {
                                           String lResultMessage = resultBean.getResultMessage();
                                           // Only resultType 1 counts as success; any other value,
                                           // for example 0 or 2, takes the default failure branch.
                                           switch (resultBean.getResultType()) {
                                               case 1:
                                                   // A server message that passes isNotNAstring is
                                                   // shown in place of the built-in success text.
                                                   if (SysRes.isNotNAstring(lResultMessage)) {
                                                       getView().showInfo(lResultMessage);
                                                   }else{
                                                       showInfo(R.string.utils_text_Submission_successfully);
                                                   }
                                                   getView().showEditRegisterRecordSuccUi(editRegisterRecordArg
                                                           , resultBean);
                                                   break;

                                               default:
                                                   // On failure the order is the same: the server
                                                   // message first, otherwise the generic
                                                   // submission-failed string.
                                                   if (SysRes.isNotNAstring(lResultMessage)) {
                                                       getView().showInfo(lResultMessage);
                                                   }else{
                                                       showInfo(R.string.utils_text_Submission_Failed);
                                                   }
                                                   getView().showEditRegisterRecordFailUi(editRegisterRecordArg);
                                                   break;
                                           }
                                           dismissLoadingDialog();
                                       }
                                   }
                               },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    dismissLoadingDialog();
                                    if (isViewAttached()) {
                                        // When the common handler reports that it dealt with the
                                        // throwable, nothing more is shown.
                                        if (ModelSourceExceptionUtils.dealCommonException(throwable,
                                                getView())) {
                                            dismissLoadingDialog();
                                        } else {

                                            if (throwable instanceof NoSuchElementException) {//不存在
                                                dismissLoadingDialog();
                                            } else {

                                                dismissLoadingDialog();

                                                if (throwable instanceof ErrorCodeException) {
                                                    ErrorCodeException lErrorCodeException =
                                                            (ErrorCodeException) throwable;
                                                    RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                                    // The view is cast to UserBadAuthorityView, so it
                                                    // must implement that interface; the server's state
                                                    // message is shown only when the authority helper
                                                    // returns false.
                                                    if (!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView()
                                                            , lRequestStatus)) {
                                                        lRequestStatus.getStateCode();
                                                        String lStateMsg = lRequestStatus.getStateMsg();
                                                        showInfo(lStateMsg);
                                                    }
                                                } else {
                                                    // Any other throwable produces a generic failure
                                                    // toast, and its stack trace is printed.
                                                    showInfo(R
                                                            .string
                                                            .util_toast_failed_get_data);
                                                    throwable.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                    );
        }
    }


    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Unsubscribing stops a pending login or edit chain from delivering results after detach;
        // the null check covers a presenter that never started an edit.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
