/*
 * Loads the detail of one course. updateCourseDetail takes the view's observable of a logged-in
 * user and flatMaps each user it emits into a detail request for the stored course id. On success,
 * the bean is stored and the view is told to show it. An optional listener hears about every
 * success and failure before the view check, so it is notified even after the view has detached.
 * getCourseBean and getCourseFee8Position read the stored bean, so they only give a course after a
 * load has succeeded.
 */
package com.welbelia.fun.interestclass.course.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.interestclass.R;
import com.welbelia.fun.interestclass.course.model.CourseDataManager;
import com.welbelia.fun.interestclass.course.model.CourseServerInterface;
import com.welbelia.fun.interestclass.course.model.bean.CourseBean;
import com.welbelia.fun.interestclass.course.view.inter.CourseDetailView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class CourseDetailPresenter
        extends BasePresenter<CourseDetailView>
{

    /**
     * Stays null until a result arrives while a view is attached.
     */
    CourseBean mCourseBean;

    private String mCourseId;

    /**
     * Set through setListener. Null means no one is notified.
     */
    private OnCourseDetailListener mListener;

    public CourseDetailPresenter(String courseId) {
        mCourseId = courseId;
    }

    private Subscription mSubscription;

    public void updateCourseDetail() {
        if (isViewAttached()) {
            getView().showLoadingCourseDetailUi();
            // One arg object is shared by every user the observable emits. Each emission
            // overwrites its user and starts a new request.
            final CourseServerInterface.GetCourseDetailArg
                    lArg =
                    new CourseServerInterface.GetCourseDetailArg(mCourseId);
            mSubscription = getView()
                    .showUserLoginUiAction()
                    .flatMap(new Func1<UserInterface, Observable<CourseBean>>() {
                        @Override
                        public Observable<CourseBean> call(UserInterface userInterface) {
                            lArg.setUser(userInterface);
                            return CourseDataManager
                                    .sCourseDataModel
                                    .getBuzObjDetailObservable(lArg)
                                    .Observable();
                        }
                    })
                    .subscribe(new Action1<CourseBean>() {
                                   @Override
                                   public void call(CourseBean courseBean) {
                                       // The listener is called before the view check and still
                                       // gets the result when no view is attached.
                                       if (mListener != null) {
                                           mListener.onGetCourseDetailSucc(courseBean);
                                       }
                                       if (isViewAttached()) {
                                           // The bean is stored only when a view is attached.
                                           // Otherwise the result goes only to the listener.
                                           mCourseBean = courseBean;
                                           getView().showCourseDetailUi();
                                       }
                                   }
                               }
                            , new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    if (mListener != null) {
                                        mListener.onGetCourseDetailFail(throwable);
                                    }
                                    if (isViewAttached()) {
                                        // Here a common exception that has been handled still
                                        // shows the failure UI, while a NoSuchElementException
                                        // shows the empty UI instead.
                                        if (ModelSourceExceptionUtils
                                                .dealCommonException(throwable, getView())) {
                                            getView().showFailCourseDetailUi();
                                        } else if (throwable instanceof NoSuchElementException) {
                                            getView().showEmptyCourseDetailUi();
                                        } else {
                                            getView().showFailCourseDetailUi();
                                            if (throwable instanceof ErrorCodeException) {
                                                ErrorCodeException lErrorCodeException =
                                                        (ErrorCodeException) throwable;
                                                RequestStatus lRequestStatus =
                                                        lErrorCodeException
                                                                .getRequestStatus();
                                                // For an ErrorCodeException, the authority helper
                                                // gets the first chance to handle it. If it
                                                // declines, the server's state message is shown.
                                                if (!CommonBadAuthorityErrorCodeViewUtils
                                                        .dealErrorCodeNeedView((UserBadAuthorityView) getView(),
                                                                lRequestStatus)) {
                                                    lRequestStatus
                                                            .getStateCode();
                                                    String lStateMsg = lRequestStatus.getStateMsg();
                                                    showInfo(lStateMsg);
                                                }
                                            } else {
                                                // For any other error, a generic failed-to-get-data
                                                // message is shown and the stack trace is printed.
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
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public CourseBean getCourseBean() {
        return mCourseBean;
    }

    /**
     * Returns this so calls can be chained, as in new
     * CourseDetailPresenter(id).setListener(listener).
     */
    public CourseDetailPresenter setListener(OnCourseDetailListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Passes the call to the stored bean. It needs a successful load first, and position must be a
     * valid index into that bean's fee list.
     */
    public CourseBean.CourseFeeBean getCourseFee8Position(int position) {
        return mCourseBean.getCourseFee8Position(position);
    }

    /**
     * The success callback gets the loaded bean, and the failure callback gets the raw Throwable,
     * before the presenter maps it to any UI.
     */
    public interface OnCourseDetailListener {

        void onGetCourseDetailSucc(CourseBean onePaperBuzObj);

        void onGetCourseDetailFail(Throwable throwable);
    }

}
