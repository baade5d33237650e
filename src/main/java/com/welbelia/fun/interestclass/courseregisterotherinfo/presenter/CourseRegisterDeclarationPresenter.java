/*
 * Loads one course-registration extra-info record for a detail view and sends the outcome to the
 * view and to an optional listener. updateCourseRegisterOtherInfoDetail builds a request arg from
 * the id given to the constructor, waits for the view's user observable, then flatMaps into the
 * data model's detail observable. On success the bean is cached for
 * getCourseRegisterOtherInfoBean. On error the throwable is sorted into common, empty, error-code
 * and other cases. detachView ends the last subscription.
 */
package com.welbelia.fun.interestclass.courseregisterotherinfo.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.interestclass.R;
import com.welbelia.fun.interestclass.courseregisterotherinfo.model.CourseRegisterOtherInfoDataManager;
import com.welbelia.fun.interestclass.courseregisterotherinfo.model.CourseRegisterOtherInfoServerInterface;
import com.welbelia.fun.interestclass.courseregisterotherinfo.model.bean.CourseRegisterOtherInfoBean;
import com.welbelia.fun.interestclass.courseregisterotherinfo.view.inter.CourseRegisterOtherInfoDetailView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class CourseRegisterDeclarationPresenter extends BasePresenter<CourseRegisterOtherInfoDetailView> {

    private String mCourseRegisterOtherInfoId;

    /**
     * Package-private cache of the last loaded bean. It stays null until a success arrives while a
     * view is attached, so callers of the getter must handle null.
     */
    CourseRegisterOtherInfoBean mCourseRegisterOtherInfoBean;
    private Subscription mSubscription;
    /**
     * Optional, set through setListener, which returns this for chaining. It is notified whether
     * or not a view is attached.
     */
    private OnCourseRegisterOtherInfoDetailListener mListener;


    public CourseRegisterDeclarationPresenter(String courseregisterotherinfoId) {
        mCourseRegisterOtherInfoId = courseregisterotherinfoId;
    }

    /**
     * Does nothing when no view is attached, so call it after attachView. The type string is
     * passed unchanged into the request arg.
     */
    public void updateCourseRegisterOtherInfoDetail(String type) {
        if (this.isViewAttached()) {
            getView().showLoadingCourseRegisterOtherInfoDetailUi();

            final CourseRegisterOtherInfoServerInterface.GetCourseRegisterOtherInfoDetailArg lArg= new CourseRegisterOtherInfoServerInterface.GetCourseRegisterOtherInfoDetailArg(mCourseRegisterOtherInfoId);
            lArg.setType(type);
            // Only the latest subscription is kept, so detachView can cancel just this one.
            mSubscription=getView().showUserLoginUiAction()
                    .flatMap(new Func1<UserInterface, Observable<CourseRegisterOtherInfoBean>>() {
                        @Override
                        public Observable<CourseRegisterOtherInfoBean> call(final UserInterface userInterface) {
                            // The user is set on the arg inside the flatMap, just before the
                            // detail request is built from it. The arg is local to this call, so
                            // overlapping calls do not share it.
                            lArg.setUser(userInterface);

                            return CourseRegisterOtherInfoDataManager.sCourseRegisterOtherInfoDataModel.getBuzObjDetailObservable(lArg)
                                    .Observable();
                        }
                    })
                    .subscribe(new Action1<CourseRegisterOtherInfoBean>() {
                        @Override
                        public void call(final CourseRegisterOtherInfoBean courseregisterotherinfoBean) {
                            if (mListener != null) {
                                mListener.onGetCourseRegisterOtherInfoDetailSucc(courseregisterotherinfoBean);
                            }
                            // Checked again because the result can arrive after the view has been
                            // detached.
                            if (isViewAttached()) {
                                mCourseRegisterOtherInfoBean = courseregisterotherinfoBean;
                                getView().showCourseRegisterOtherInfoDetailUi();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(final Throwable throwable) {
                            if (mListener != null) {
                                mListener.onGetCourseRegisterOtherInfoDetailFail(throwable);
                            }
                            if (isViewAttached()) {
                                // When dealCommonException returns true the throwable counts as
                                // handled, and only the fail UI is shown with no toast.
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    getView().showFailCourseRegisterOtherInfoDetailUi();
                                } else if (throwable instanceof NoSuchElementException) {
                                    getView().showEmptyCourseRegisterOtherInfoDetailUi();
                                } else {
                                    getView().showFailCourseRegisterOtherInfoDetailUi();
                                    if (throwable instanceof ErrorCodeException) {
                                        final ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                        final RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                        // The cast requires the attached view to also implement
                                        // UserBadAuthorityView, or it throws ClassCastException.
                                        // The state message is toasted only when the helper
                                        // returns false.
                                        if (!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lRequestStatus)) {
                                            lRequestStatus.getStateCode();
                                            final String lStateMsg = lRequestStatus.getStateMsg();
                                            showInfo(lStateMsg);
                                        }
                                    } else {
                                        // Any other throwable gives a generic failed-to-get-data
                                        // toast plus a stack trace.
                                        showInfo(R.string.util_toast_failed_get_data);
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
        // Unsubscribing after the base detach stops the pending request from calling back. The
        // null check covers a detach before any update call.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public CourseRegisterOtherInfoBean getCourseRegisterOtherInfoBean() {
        return mCourseRegisterOtherInfoBean;
    }

    public CourseRegisterDeclarationPresenter setListener(final OnCourseRegisterOtherInfoDetailListener listener) {
        mListener = listener;
        return this;
    }

    public interface OnCourseRegisterOtherInfoDetailListener {
        void onGetCourseRegisterOtherInfoDetailSucc(CourseRegisterOtherInfoBean courseregisterotherinfoBean);

        void onGetCourseRegisterOtherInfoDetailFail(Throwable throwable);
    }
}
