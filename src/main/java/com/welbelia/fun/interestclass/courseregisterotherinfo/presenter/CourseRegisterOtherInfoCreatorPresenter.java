/*
 * Drives submitting one course-registration extra-info record from an editor view. The constructor
 * creates a single upload arg for the given id. updateCourseRegisterOtherInfoEditor hands that arg
 * to the view, and uploadEditedCourseRegisterOtherInfo sends the same instance through the data
 * model, so whatever is set on it through the view's reference is what gets uploaded. The result's
 * type picks the success or fail UI, while errors are sorted into common, empty, error-code and
 * other cases. detachView cancels the last upload.
 */
package com.welbelia.fun.interestclass.courseregisterotherinfo.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.interestclass.R;
import com.welbelia.fun.interestclass.courseregisterotherinfo.model.CourseRegisterOtherInfoDataManager;
import com.welbelia.fun.interestclass.courseregisterotherinfo.model.CourseRegisterOtherInfoServerInterface;
import com.welbelia.fun.interestclass.courseregisterotherinfo.model.bean.ResultBean;
import com.welbelia.fun.interestclass.courseregisterotherinfo.view.inter.CourseRegisterOtherInfoCreatorView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class CourseRegisterOtherInfoCreatorPresenter extends BasePresenter<CourseRegisterOtherInfoCreatorView> {
    /**
     * Created once and never replaced, so repeated uploads resend the same object with any later
     * edits.
     */
    private CourseRegisterOtherInfoServerInterface.UploadCourseRegisterOtherInfoArg mUploadBuzObjArg;
    private Subscription mSubscription;

    public CourseRegisterOtherInfoCreatorPresenter(String courseregisterotherinfoId) {
        mUploadBuzObjArg = new CourseRegisterOtherInfoServerInterface.UploadCourseRegisterOtherInfoArg(courseregisterotherinfoId);
    }

    /**
     * Only delegates to the base class; no extra setup happens on attach.
     */
    @Override
    public void attachView(final CourseRegisterOtherInfoCreatorView view) {
        super.attachView(view);
    }

    public void updateCourseRegisterOtherInfoEditor() {
        if (isViewAttached()) {
            getView().showCourseRegisterOtherInfoEditorUI(mUploadBuzObjArg);
        }
    }

    /**
     * Skipped when no view is attached. Otherwise it shows a loading dialog that both callbacks
     * below dismiss.
     */
    public void uploadEditedCourseRegisterOtherInfo() {
        if (isViewAttached()) {
            showLoadingDialog();

            mSubscription = CourseRegisterOtherInfoDataManager.sCourseRegisterOtherInfoDataModel.uploadBuzObjResultObservable(mUploadBuzObjArg)
                    .Observable()
                    .subscribe(new Action1<ResultBean>() {
                        @Override
                        public void call(ResultBean resultBean) {
                            // Dismissed before the attachment check, so the dialog closes even if
                            // the view left during the request.
                            dismissLoadingDialog();

                            if (isViewAttached()) {
                                final String lResultMessage = resultBean.getResultMessage();
                                // Result type 1 is success. Every other value, such as 0 or -1,
                                // takes the default branch and shows the fail UI.
                                switch (resultBean.getResultType()) {
                                    case 1:
                                        // A server message that SysRes.isNotNAstring accepts is
                                        // shown as is; otherwise a default submitted-successfully
                                        // string is used. The same rule picks the failure message
                                        // below.
                                        if (SysRes.isNotNAstring(lResultMessage)) {
                                            getView().showInfo(lResultMessage);
                                        } else {
                                            showInfo(R.string.utils_text_Submission_successfully);
                                        }
                                        getView().showUploadEditedCourseRegisterOtherInfoSuccUi(mUploadBuzObjArg, resultBean);
                                        break;
                                    default:
                                        if (SysRes.isNotNAstring(lResultMessage)) {
                                            getView().showInfo(lResultMessage);
                                        } else {
                                            showInfo(R.string.utils_text_Submission_Failed);
                                        }
                                        getView().showUploadEditedCourseRegisterOtherInfoFailUi(mUploadBuzObjArg);
                                        break;
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(final Throwable throwable) {
                            dismissLoadingDialog();
                            if (isViewAttached()) {
                                // Both first branches are empty. A commonly handled throwable or a
                                // NoSuchElementException ends with the dialog dismissed but no
                                // fail UI.
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {

                                } else if (throwable instanceof NoSuchElementException) {

                                } else {
                                    getView().showUploadEditedCourseRegisterOtherInfoFailUi(mUploadBuzObjArg);
                                    if (throwable instanceof ErrorCodeException) {
                                        final ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                        final RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                        // The cast needs the view to implement
                                        // UserBadAuthorityView. The state message is toasted only
                                        // when the helper returns false.
                                        if (!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lRequestStatus)) {
                                            lRequestStatus.getStateCode();
                                            final String lStateMsg = lRequestStatus.getStateMsg();
                                            showInfo(lStateMsg);
                                        }
                                    } else {
                                        // Unlike the detail presenters, a non-error-code failure
                                        // shows no toast here, only the fail UI and a stack trace.
                                        throwable.printStackTrace();
                                    }
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void detachView(final boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Returns the same arg instance the presenter uploads, not a copy.
     */
    public CourseRegisterOtherInfoServerInterface.UploadCourseRegisterOtherInfoArg getUploadBuzObjArg() {
        return mUploadBuzObjArg;
    }
}
