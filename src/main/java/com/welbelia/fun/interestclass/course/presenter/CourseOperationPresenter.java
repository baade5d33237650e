/*
 * Submits an edit for one course id and reports the outcome through a loading dialog, messages,
 * and success or failure callbacks on the view. The public editCourse wraps the id in an
 * EditCourseArg. The private overload waits for the login action's user, sets it on that argument
 * and sends it through the shared CourseDataManager.sCourseDataModel. A result type of 1 counts as
 * success and any other value as failure, and a server message is shown in place of the default
 * string whenever one is usable. Errors pass through the common exception utility and then split
 * into NoSuchElementException, ErrorCodeException and others.
 */
package com.welbelia.fun.interestclass.course.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.interestclass.R;
import com.welbelia.fun.interestclass.course.model.CourseDataManager;
import com.welbelia.fun.interestclass.course.model.CourseServerInterface;
import com.welbelia.fun.interestclass.course.model.bean.ResultBean;
import com.welbelia.fun.interestclass.course.view.inter.CourseOperationsView;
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

public class CourseOperationPresenter extends BasePresenter<CourseOperationsView> {

	/**
	 * Each editCourse call replaces this, so detachView cancels only the most recent edit request.
	 */
	private Subscription mSubscription;

	public CourseOperationPresenter() {
		super();
	}
	/**
	 * Only the course id goes into the argument here; the user is added once the login action
	 * emits.
	 */
	public void editCourse(String courseId) {
        CourseServerInterface.EditCourseArg lEditCourseArg = new CourseServerInterface.EditCourseArg(courseId);
        editCourse(lEditCourseArg);
    }

    /**
     * Has no busy check, so repeated calls start parallel requests. Does nothing without an
     * attached view.
     */
    private void editCourse(final CourseServerInterface.EditCourseArg pCourseBean) {
        if (isViewAttached()) {
            showLoadingDialog();
             mSubscription = getView().showUserLoginUiAction().flatMap(new Func1<UserInterface, Observable<ResultBean>>() {
                @Override
                public Observable<ResultBean> call(UserInterface user) {
                    // The same argument instance is later passed to showEditCourseSuccUi or
                    // showEditCourseFailUi, so those callbacks see the user set here.
                    pCourseBean.setUser(user);
                    return CourseDataManager.sCourseDataModel.modifyBuzObjResultObservable(pCourseBean).Observable();
                }
            }).subscribe(new Action1<ResultBean>() {
                @Override
                public void call(ResultBean buzObjResultBean) {
                    // Dismissed before the attached check so the dialog closes even if the view
                    // has gone.
                    dismissLoadingDialog();
                    if (isViewAttached()) {
                        String lResultMessage = buzObjResultBean.getResultMessage();
                        // For example, type 1 with an unusable message shows the
                        // submitted-successfully string and then calls showEditCourseSuccUi.
                        switch (buzObjResultBean.getResultType()) {
                            case 1:
                                // When SysRes.isNotNAstring accepts the server message, that
                                // message is shown; otherwise the default resource string is used.
                                if (SysRes.isNotNAstring(lResultMessage)) {
                                    getView().showInfo(lResultMessage);
                                } else {
                                    showInfo(R.string.utils_text_Submission_successfully);
                                }
                                getView().showEditCourseSuccUi(pCourseBean, buzObjResultBean);
                                break;
                            // Every type other than 1, including 0 or negative values, is reported
                            // as a failure.
                            default:
                                if (SysRes.isNotNAstring(lResultMessage)) {
                                    getView().showInfo(lResultMessage);
                                } else {
                                    showInfo(R.string.utils_text_Submission_Failed);
                                }
                                getView().showEditCourseFailUi(pCourseBean);
                                break;
                        }
                        dismissLoadingDialog();
                    }
                }
            }, new Action1<Throwable>() {
                public void call(Throwable throwable) {
                    dismissLoadingDialog();
                    if (isViewAttached()) {
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            dismissLoadingDialog();
                        } else {
                            // This case only closes the dialog and shows no message.
                            if (throwable instanceof NoSuchElementException) {
                                dismissLoadingDialog();
                            } else {
                                dismissLoadingDialog();
                                if (throwable instanceof ErrorCodeException) {
                                    ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                    RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                    // Unless the authority utility handles the status, the
                                    // server's state message is shown as is.
                                    if (!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView(getView(),
                                            lRequestStatus)) {
                                        lRequestStatus.getStateCode();
                                        String lStateMsg = lRequestStatus.getStateMsg();

                                            showInfo(lStateMsg);

                                    }
                                } else {
                                    // Any other throwable gets a generic toast and a printed stack
                                    // trace.
                                    showInfo(R.string.util_toast_failed_get_data);
                                    throwable.printStackTrace();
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
		super.detachView(retainInstance);
		// Cancelling keeps a late result from touching the detached view, although the dialog
		// calls in the handlers still run.
		if (mSubscription != null && !mSubscription.isUnsubscribed()) {
			mSubscription.unsubscribe();
		}
	}

}
