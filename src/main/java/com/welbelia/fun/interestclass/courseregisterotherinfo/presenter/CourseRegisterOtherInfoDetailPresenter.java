/*
 * Fetches the detail of one course-registration extra-info record for a detail view and reports
 * the result to the view and to an optional listener. A call to
 * updateCourseRegisterOtherInfoDetail first waits on the view's user observable, attaches that
 * user to a request arg built from the constructor's id, then switches to the data model's detail
 * observable. A success is cached for getCourseRegisterOtherInfoBean. A failure is split into
 * common, empty, error-code and other cases. detachView cancels the latest request.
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

public class CourseRegisterOtherInfoDetailPresenter extends BasePresenter<CourseRegisterOtherInfoDetailView> {

    private String mCourseRegisterOtherInfoId;

    /**
     * Package-private. It stays null until a success arrives with a view attached, so the getter
     * may return null.
     */
    CourseRegisterOtherInfoBean mCourseRegisterOtherInfoBean;
    private Subscription mSubscription;
    /**
     * Optional and may stay null. setListener returns this so it can be chained after the
     * constructor. The listener hears success and failure even when no view is attached.
     */
    private OnCourseRegisterOtherInfoDetailListener mListener;


    public CourseRegisterOtherInfoDetailPresenter(String courseregisterotherinfoId) {
        mCourseRegisterOtherInfoId = courseregisterotherinfoId;
    }

    /**
     * No-op when the view is detached. mType is a parameter despite its prefix and is copied
     * straight into the request arg.
     */
    public void updateCourseRegisterOtherInfoDetail(String mType) {
        if (this.isViewAttached()) {
            getView().showLoadingCourseRegisterOtherInfoDetailUi();

            final CourseRegisterOtherInfoServerInterface.GetCourseRegisterOtherInfoDetailArg lArg= new CourseRegisterOtherInfoServerInterface.GetCourseRegisterOtherInfoDetailArg(mCourseRegisterOtherInfoId);
            lArg.setType(mType);
            // Each call overwrites the stored subscription, so detachView cancels only the most
            // recent request.
            mSubscription=getView().showUserLoginUiAction()
                    .flatMap(new Func1<UserInterface, Observable<CourseRegisterOtherInfoBean>>() {
                        @Override
                        public Observable<CourseRegisterOtherInfoBean> call(final UserInterface userInterface) {
                            // The user is set here, after the user observable emits and before the
                            // data model reads the arg. The arg is a fresh local for each call.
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
                            // Re-checked since the response may arrive after detach, and the bean
                            // is cached only when a view is still attached.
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
                                // A true return from dealCommonException means the throwable was
                                // handled. Only the fail UI follows, with no toast.
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    getView().showFailCourseRegisterOtherInfoDetailUi();
                                } else if (throwable instanceof NoSuchElementException) {
                                    getView().showEmptyCourseRegisterOtherInfoDetailUi();
                                } else {
                                    getView().showFailCourseRegisterOtherInfoDetailUi();
                                    if (throwable instanceof ErrorCodeException) {
                                        final ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                        final RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                        // Throws ClassCastException unless the view also
                                        // implements UserBadAuthorityView. The state message is
                                        // toasted only when the helper reports it did not handle
                                        // the status.
                                        if (!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lRequestStatus)) {
                                            lRequestStatus.getStateCode();
                                            final String lStateMsg = lRequestStatus.getStateMsg();
                                            showInfo(lStateMsg);
                                        }
                                    } else {
                                        // Throwables of any other type get a generic
                                        // failed-to-get-data toast and a printed stack trace.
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
        // Runs after the base detach. The null check covers a detach before any update, and
        // unsubscribing stops further callbacks, including those to the listener.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public CourseRegisterOtherInfoBean getCourseRegisterOtherInfoBean() {
        return mCourseRegisterOtherInfoBean;
    }

    public CourseRegisterOtherInfoDetailPresenter setListener(final OnCourseRegisterOtherInfoDetailListener listener) {
        mListener = listener;
        return this;
    }

    public interface OnCourseRegisterOtherInfoDetailListener {
        void onGetCourseRegisterOtherInfoDetailSucc(CourseRegisterOtherInfoBean courseregisterotherinfoBean);

        void onGetCourseRegisterOtherInfoDetailFail(Throwable throwable);
    }
}
