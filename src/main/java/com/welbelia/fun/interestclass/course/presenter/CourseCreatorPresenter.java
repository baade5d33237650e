/*
 * Uploads an edited course. The constructor builds one UploadCourseArg for the given course id.
 * updateCourseEditor and getUploadBuzObjArg both hand that same instance out, and
 * uploadEditedCourse later sends it through CourseDataManager's shared model. While the upload
 * runs, a loading dialog is shown. The server result is then turned into a message plus either the
 * success or the failure UI. The Subscription is kept so that detachView can cancel an upload that
 * is still running.
 */
package com.welbelia.fun.interestclass.course.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.interestclass.R;
import com.welbelia.fun.interestclass.course.model.CourseDataManager;
import com.welbelia.fun.interestclass.course.model.CourseServerInterface;
import com.welbelia.fun.interestclass.course.model.bean.ResultBean;
import com.welbelia.fun.interestclass.course.view.inter.CourseCreatorView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class CourseCreatorPresenter
        extends BasePresenter<CourseCreatorView> {
    /**
     * Every caller gets this one instance and it is also what gets uploaded, so any change made to
     * it before uploadEditedCourse is part of the upload.
     */
    private CourseServerInterface.UploadCourseArg mUploadBuzObjArg;

    public CourseCreatorPresenter(String courseId) {
        mUploadBuzObjArg = new CourseServerInterface.UploadCourseArg(courseId);
    }

    @Override
    public void attachView(CourseCreatorView mvpView) {
        super.attachView(mvpView);
    }

    /**
     * Does nothing when no view is attached.
     */
    public void updateCourseEditor() {
        if (isViewAttached()) {
            getView().showCourseEditorUI(mUploadBuzObjArg);
        }
    }

    /**
     * Only the most recent upload's subscription is kept, and that is the one detachView cancels.
     */
    private Subscription mSubscription;

    public void uploadEditedCourse() {
        if (isViewAttached()) {
            // Both callbacks dismiss this dialog as their first step, before the view check, so it
            // is closed even if the view detached while the upload ran.
            showLoadingDialog();
            mSubscription = CourseDataManager
                    .sCourseDataModel
                    .uploadBuzObjResultObservable(mUploadBuzObjArg)
                    .Observable()
                    .subscribe(new Action1<ResultBean>() {
                                   @Override
                                   public void call(ResultBean resultBean) {
                                       dismissLoadingDialog();
                                       if (isViewAttached()) {
                                           String lResultMessage = resultBean.getResultMessage();
                                           // A result type of 1 counts as success. Any other
                                           // value, such as 0 or 2, takes the default branch and
                                           // shows the failure UI.
                                           switch (resultBean.getResultType()) {
                                               // success
                                               case 1:
                                                   // Shows the server's message when
                                                   // SysRes.isNotNAstring accepts it, and otherwise
                                                   // falls back to a localized success text.
                                                   if (SysRes.isNotNAstring(lResultMessage)) {
                                                       getView().showInfo(lResultMessage);
                                                   } else {
                                                       showInfo(
                                                               R.string.utils_text_Submission_successfully);
                                                   }
                                                   // The success UI gets both the uploaded arg and the
                                                   // server result.
                                                   getView().showUploadEditedCourseSuccUi(
                                                           mUploadBuzObjArg,
                                                           resultBean);
                                                   break;
                                               default:
                                                   // Uses the same message choice as the success
                                                   // branch, with a localized failure text as the
                                                   // fallback.
                                                   if (SysRes.isNotNAstring(lResultMessage)) {
                                                       getView().showInfo(lResultMessage);
                                                   } else {
                                                       showInfo(R.string
                                                               .utils_text_Submission_Failed);
                                                   }
                                                   getView().showUploadEditedCourseFailUi(
                                                           mUploadBuzObjArg);
                                                   break;
                                           }
                                       }
                                   }
                               }
                            , new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    dismissLoadingDialog();
                                    if (isViewAttached()) {
                                        // If dealCommonException reports the error as handled,
                                        // nothing else happens. A NoSuchElementException is
                                        // dropped without showing any UI. Every other error shows
                                        // the failure UI first.
                                        if (!ModelSourceExceptionUtils
                                                .dealCommonException(throwable, getView())) {
                                            if (!(throwable instanceof NoSuchElementException)) {
                                                getView().showUploadEditedCourseFailUi(
                                                        mUploadBuzObjArg);
                                                if (throwable instanceof ErrorCodeException) {
                                                    ErrorCodeException lErrorCodeException =
                                                            (ErrorCodeException) throwable;
                                                    RequestStatus lRequestStatus =
                                                            lErrorCodeException
                                                                    .getRequestStatus();
                                                    // For an ErrorCodeException, the authority helper
                                                    // gets the first chance to handle the request
                                                    // status. Only when it does not handle it is the
                                                    // server's state message shown.
                                                    if (!CommonBadAuthorityErrorCodeViewUtils
                                                            .dealErrorCodeNeedView((UserBadAuthorityView) getView(),
                                                                    lRequestStatus)) {
                                                        lRequestStatus
                                                                .getStateCode();
                                                        String lStateMsg = lRequestStatus
                                                                .getStateMsg();
                                                        showInfo(lStateMsg);
                                                    }
                                                } else {
                                                    // Errors that are neither handled nor
                                                    // ErrorCodeException only show the failure UI and
                                                    // print a stack trace; no message is shown.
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
        // Unsubscribing here stops a pending upload from calling back after the view is detached.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Returns the same instance that will be uploaded, not a copy.
     */
    public CourseServerInterface.UploadCourseArg getUploadBuzObjArg() {
        return mUploadBuzObjArg;
    }

}
