/*
 * Sends edit and delete requests for a single visitor entry and reports the outcome to the view.
 * Each public method wraps its input in a request arg and shows a loading dialog. It then goes
 * through the view's login action to get a user, sets that user on the arg and subscribes to the
 * static data model's observable for the operation. A ResultBean of type 1 leads to the success UI
 * and any other type to the failure UI. The server's message replaces the default text when
 * SysRes.isNotNAstring accepts it. Errors go first to the common exception utility, then to
 * bad-authority handling, then to a generic failure message.
 */
package com.welbelia.fun.visitorregister.visitormanagement.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.visitorregister.R;
import com.welbelia.fun.visitorregister.visitormanagement.model.VisitorManagementDataManager;
import com.welbelia.fun.visitorregister.visitormanagement.model.VisitorManagementServerInterface.DeleteVisitorManagementArg;
import com.welbelia.fun.visitorregister.visitormanagement.model.VisitorManagementServerInterface.EditVisitorManagementArg;
import com.welbelia.fun.visitorregister.visitormanagement.model.bean.ResultBean;
import com.welbelia.fun.visitorregister.visitormanagement.model.bean.VisitorManagementBean;
import com.welbelia.fun.visitorregister.visitormanagement.view.inter.VisitorManagementOperationsView;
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

public class VisitorManagementOperationPresenter
    extends BasePresenter <VisitorManagementOperationsView> {

    /**
     * Holds the subscription of the most recently started edit or delete, since both operations
     * assign it. detachView cancels whichever one it holds.
     */
    private Subscription mSubscription;

    /**
     * The arg built here is handed back to the view in both the success and the failure callback,
     * so the view learns which submission the result belongs to.
     */
    public void editVisitorManagement(
        VisitorManagementBean mVisitorManagementBean) {
        final EditVisitorManagementArg lArg = new EditVisitorManagementArg(
            mVisitorManagementBean);
        editVisitorManagement(lArg);
    }

    /**
     * Nothing checks for a running request, so each call starts a new one and replaces
     * mSubscription. The dialog is shown before the login action, so it covers both the login and
     * the request.
     */
    private void editVisitorManagement(
        final EditVisitorManagementArg editVisitorManagementArg) {
        if (isViewAttached()) {
            showLoadingDialog();
            // The model's modify observable is created only after the login action emits a user,
            // and that user is set on the same arg first.
            mSubscription = getView().showUserLoginUiAction().flatMap(
                new Func1 <UserInterface, Observable <ResultBean>>() {
                    @Override
                    public Observable <ResultBean> call(UserInterface user) {
                        editVisitorManagementArg.setUser(user);
                        return VisitorManagementDataManager.sVisitorManagementDataModel.modifyBuzObjResultObservable(
                            editVisitorManagementArg).Observable();
                    }
                }).subscribe(new Action1 <ResultBean>() {
                @Override
                public void call(ResultBean resultBean) {
                    // Called before the attached check, so it runs whether or not the view is
                    // still attached.
                    dismissLoadingDialog();
                    if (isViewAttached()) {
                        String lResultMessage = resultBean.getResultMessage();
                        int lResultType = resultBean.getResultType();

                        // Only type 1 counts as success. Every other value, for example 0 or a
                        // negative number, takes the failure branch.
                        switch (lResultType) {
                            case 1:
                                // A message from the server is preferred. Without one, a fixed
                                // submission-succeeded string is shown.
                                if (SysRes.isNotNAstring(lResultMessage)) {
                                    getView().showInfo(lResultMessage);
                                } else {
                                    showInfo(R.string.utils_text_Submission_successfully);
                                }
                                // The view receives both the submitted arg and the server's
                                // result.
                                getView()
                                    .showEditVisitorManagementSuccUi(
                                        editVisitorManagementArg, resultBean);
                                break;
                            default:
                                // On failure the same rule applies: the server's message first,
                                // otherwise the submission-failed string.
                                if (SysRes.isNotNAstring(lResultMessage)) {
                                    getView().showInfo(lResultMessage);
                                } else {
                                    showInfo(R.string.utils_text_Submission_Failed);
                                }
                                getView()
                                    .showEditVisitorManagementFailUi(
                                        editVisitorManagementArg);
                                break;
                        }
                        dismissLoadingDialog();
                    }
                }
            }, new Action1 <Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    dismissLoadingDialog();
                    if (isViewAttached()) {
                        // The common utility gets the throwable first. When it returns true,
                        // nothing beyond closing the dialog happens.
                        boolean
                            lCommonExDeal = ModelSourceExceptionUtils.dealCommonException(
                            throwable, getView());
                        if (lCommonExDeal) {
                            dismissLoadingDialog();
                        } else if (throwable
                            instanceof NoSuchElementException) {
                            dismissLoadingDialog();
                        } else if (throwable instanceof ErrorCodeException) {
                            dismissLoadingDialog();
                            ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                            RequestStatus
                                lRequestStatus = lErrorCodeException
                                .getRequestStatus();
                            // When the bad-authority utility does not handle the status, the
                            // server's state message is shown as a toast.
                            boolean
                                lDealErrorCodeNeedViewResult = CommonBadAuthorityErrorCodeViewUtils
                                .dealErrorCodeNeedView(
                                    (UserBadAuthorityView) getView(),
                                    lRequestStatus);
                            if (!lDealErrorCodeNeedViewResult) {
                                lRequestStatus.getStateCode();
                                String
                                    lStateMsg = lRequestStatus.getStateMsg();
                                showInfo(lStateMsg);
                            }
                        } else {
                            dismissLoadingDialog();
                            showInfo(R.string.util_toast_failed_get_data);
                            throwable.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * The id is wrapped in a DeleteVisitorManagementArg. The delete success and failure callbacks
     * on the view carry no id or result.
     */
    public void deleteVisitorManagement(String visitormanagementId) {
        final DeleteVisitorManagementArg lArg = new DeleteVisitorManagementArg(
            visitormanagementId);
        deleteVisitorManagement(lArg);
    }

    /**
     * Follows the same flow as the edit, except that the model's delete observable is returned
     * directly rather than through an .Observable() call.
     */
    private void deleteVisitorManagement(
        final DeleteVisitorManagementArg deleteVisitorManagementArg) {
        if (isViewAttached()) {
            showLoadingDialog();
            mSubscription = getView().showUserLoginUiAction().flatMap(
                new Func1 <UserInterface, Observable <ResultBean>>() {
                    @Override
                    public Observable <ResultBean> call(UserInterface user) {
                        deleteVisitorManagementArg.setUser(user);
                        return VisitorManagementDataManager.sVisitorManagementDataModel.DeleteVisitorManagementObservable(
                            deleteVisitorManagementArg);
                    }
                }).subscribe(new Action1 <ResultBean>() {
                @Override
                public void call(ResultBean resultBean) {
                    dismissLoadingDialog();
                    if (isViewAttached()) {
                        String lResultMessage = resultBean.getResultMessage();
                        int lResultType = resultBean.getResultType();
                        // The same result-type rule applies: 1 shows the delete success UI and any
                        // other value shows the delete failure UI.
                        switch (lResultType) {
                            case 1:
                                if (SysRes.isNotNAstring(lResultMessage)) {
                                    getView().showInfo(lResultMessage);
                                } else {
                                    showInfo(R.string.utils_text_Submission_successfully);
                                }
                                getView()
                                    .showDeleteVisitorManagementSuccUi();
                                break;
                            default:
                                if (SysRes.isNotNAstring(lResultMessage)) {
                                    getView().showInfo(lResultMessage);
                                } else {
                                    showInfo(R.string.utils_text_Submission_Failed);
                                }
                                getView()
                                    .showDeleteVisitorManagementFailUi();
                                break;
                        }
                        dismissLoadingDialog();
                    }
                }
            }, new Action1 <Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // Error handling mirrors the edit path: the dialog is closed first, then the
                    // common, empty, error-code and generic cases are checked in that order.
                    dismissLoadingDialog();
                    if (isViewAttached()) {
                        boolean
                            lCommonExDeal = ModelSourceExceptionUtils.dealCommonException(
                            throwable, getView());
                        if (lCommonExDeal) {
                            dismissLoadingDialog();
                        } else if (throwable
                            instanceof NoSuchElementException) {
                            dismissLoadingDialog();
                        } else if (throwable instanceof ErrorCodeException) {
                            dismissLoadingDialog();
                            ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                            RequestStatus
                                lRequestStatus = lErrorCodeException
                                .getRequestStatus();
                            // When the bad-authority utility returns false, the server's state
                            // message is shown.
                            boolean
                                lDealErrorCodeNeedViewResult = CommonBadAuthorityErrorCodeViewUtils
                                .dealErrorCodeNeedView(
                                    (UserBadAuthorityView) getView(),
                                    lRequestStatus);
                            if (!lDealErrorCodeNeedViewResult) {
                                lRequestStatus.getStateCode();
                                String
                                    lStateMsg = lRequestStatus.getStateMsg();
                                showInfo(lStateMsg);
                            }
                        } else {
                            // The fallback shows the generic failed-to-get-data toast and prints
                            // the stack trace.
                            dismissLoadingDialog();
                            showInfo(R.string.util_toast_failed_get_data);
                            throwable.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Cancels the last stored edit or delete request once the view detaches.
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

}
