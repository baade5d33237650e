/*
 * Submits an edit of one course-register-other-info record after getting the current user from the
 * view. The public entry wraps the id in an edit argument. The private method chains the view's
 * login observable into the shared data model's modify request, then maps the result type to a
 * success or failure message and UI. Errors are routed through the common exception handler, the
 * bad-authority helper, or a generic toast. detachView cancels any request still in progress.
 */
package com.welbelia.fun.interestclass.courseregisterotherinfo.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.interestclass.courseregisterotherinfo.model.CourseRegisterOtherInfoDataManager;
import com.welbelia.fun.interestclass.courseregisterotherinfo.model.CourseRegisterOtherInfoServerInterface;
import com.welbelia.fun.interestclass.courseregisterotherinfo.model.bean.ResultBean;
import com.welbelia.fun.interestclass.courseregisterotherinfo.view.inter.CourseRegisterOtherInfoOperationsView;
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

public class CourseRegisterOtherInfoOperationPresenter extends BasePresenter<CourseRegisterOtherInfoOperationsView> {


    /**
     * Holds only the most recent edit request, and detachView cancels that one.
     */
    private Subscription mSubscription;

    public void editCourseRegisterOtherInfo(String courseregisterotherinfoId) {

        // The argument starts with just the id; the user is added later, once login produces one.
        CourseRegisterOtherInfoServerInterface.EditCourseRegisterOtherInfoArg editCourseRegisterOtherInfoArg = new CourseRegisterOtherInfoServerInterface.EditCourseRegisterOtherInfoArg(courseregisterotherinfoId);
        editCourseRegisterOtherInfo(editCourseRegisterOtherInfoArg);
    }

    private void editCourseRegisterOtherInfo(final CourseRegisterOtherInfoServerInterface.EditCourseRegisterOtherInfoArg editCourseRegisterOtherInfoArg) {
        if (isViewAttached()) {
            // The loading dialog opens before login is requested, and every result and error
            // callback dismisses it.
            showLoadingDialog();
            // The edit runs only after the view's login observable emits a user. flatMap puts that
            // user on the same argument object and then starts the modify request, so the argument
            // passed later to the success or fail UI already carries the user.
            mSubscription = getView().showUserLoginUiAction()
                    .flatMap(new Func1<UserInterface, Observable<ResultBean>>() {
                        @Override
                        public Observable<ResultBean> call(UserInterface user) {
                            editCourseRegisterOtherInfoArg.setUser(user);
                            return CourseRegisterOtherInfoDataManager.sCourseRegisterOtherInfoDataModel.modifyBuzObjResultObservable(editCourseRegisterOtherInfoArg).Observable();
                        }
                    }).subscribe(new Action1<ResultBean>() {
                        @Override
                        public void call(ResultBean resultBean) {
                            // Dismissing comes before the attachment check, so the dialog is asked
                            // to close even when the view has detached.
                            dismissLoadingDialog();
                            if(isViewAttached()) {
                                String lResultMessage = resultBean.getResultMessage();
                                // Only result type 1 counts as success. If SysRes.isNotNAstring
                                // accepts the server's message it is shown; otherwise a default
                                // string is used.
                                switch (resultBean.getResultType()) {
                                    case 1:
                                        if (SysRes.isNotNAstring(lResultMessage)) {
                                            getView().showInfo(lResultMessage);
                                        } else {
                                            showInfo(com.welbelia.fun.interestclass.R.string.utils_text_Submission_successfully);
                                        }
                                        getView().showEditCourseRegisterOtherInfoSuccUi(editCourseRegisterOtherInfoArg, resultBean);
                                        break;
                                    default:
                                        // Every other result type is a failure, with the same
                                        // choice between the server's message and the default
                                        // failure string.
                                        if (SysRes.isNotNAstring(lResultMessage)) {
                                            getView().showInfo(lResultMessage);
                                        } else {
                                            showInfo(com.welbelia.fun.interestclass.R.string.utils_text_Submission_Failed);
                                        }

                                        getView().showEditCourseRegisterOtherInfoFailUi(editCourseRegisterOtherInfoArg);
                                        break;
                                }
                                dismissLoadingDialog();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            dismissLoadingDialog();
                            if (isViewAttached()) {
                                // A throwable accepted by the common handler, or a
                                // NoSuchElementException, only closes the dialog and shows nothing
                                // further.
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    dismissLoadingDialog();
                                } else if (throwable instanceof NoSuchElementException) {
                                    dismissLoadingDialog();
                                } else {
                                    dismissLoadingDialog();
                                    if (throwable instanceof ErrorCodeException) {
                                        ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                        RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                        // If the bad-authority helper does not handle the status,
                                        // the server's state message is shown whatever its code.
                                        if (!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lRequestStatus)) {
                                            lRequestStatus.getStateCode();
                                            String lStateMsg = lRequestStatus.getStateMsg();

                                            showInfo(lStateMsg);

                                        }
                                    } else {
                                        // Any other throwable shows the generic failure toast and
                                        // logs the stack trace.
                                        showInfo(com.welbelia.fun.interestclass.R.string.util_toast_failed_get_data);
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
        // Cancelling the request here stops its callbacks from reaching a view that has detached.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }


}
