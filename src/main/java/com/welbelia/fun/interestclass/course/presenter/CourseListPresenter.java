/*
 * Loads the course list through CourseDataManager's shared model and keeps the result for the view
 * to read by position. The request is given a default creator that builds twenty placeholder
 * courses, a Gson function that turns a list into JSON, and ModelSource.MODE_MC. The loading UI is
 * shown only when no list has been loaded yet, so a refresh leaves the current list on screen.
 * Errors are mapped to the empty, failure or authority UI, and server state code 2003 is treated
 * as an empty list.
 */
package com.welbelia.fun.interestclass.course.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.interestclass.R;
import com.welbelia.fun.interestclass.course.model.CourseDataManager;
import com.welbelia.fun.interestclass.course.model.CourseServerInterface;
import com.welbelia.fun.interestclass.course.model.bean.CourseBean;
import com.welbelia.fun.interestclass.course.view.inter.CourseListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class CourseListPresenter
        extends BasePresenter<CourseListView> {

    /**
     * Stays null until the first successful load. updateCourseList checks it to decide whether to
     * show the loading UI.
     */
    List<CourseBean> mCourseBeanList;
    private Subscription mSubscription;
    /**
     * The same request arg is reused on every refresh.
     */
    private CourseServerInterface.GetCourseListArg
            mGetBuzObjListArg =
            new CourseServerInterface.GetCourseListArg();

    public void updateCourseList() {
        if (isViewAttached()) {
            // Shown only on the first load; later refreshes keep the old list visible until the
            // new one arrives.
            if (mCourseBeanList == null) {
                getView().showLoadingCourseListUi();
            }
            mSubscription = CourseDataManager
                    .sCourseDataModel
                    .getBuzObjListObservable(mGetBuzObjListArg)
                    .setDefaultCreator(new Func1<HttpRequestable, Observable<List<CourseBean>>>() {
                        @Override
                        public Observable<List<CourseBean>> call(HttpRequestable
                                                                         httpRequestable) {
                            // Builds 20 beans with ids "0" to "19" and names "Course 0" to "Course
                            // 19".
                            List<CourseBean> lValue = new ArrayList<CourseBean>();
                            for (int lI = 0; lI < 20; lI++) {
                                lValue.add(new CourseBean("" + lI,
                                        "Course " + lI));
                            }
                            return Observable.just(lValue);
                        }
                    }, new Func1<List<CourseBean>, String>() {
                        @Override
                        public String call(List<CourseBean> courseBeans) {
                            // Turns a list into a JSON string with Gson. The field names in
                            // CourseBean become the JSON keys.
                            return new Gson().toJson(courseBeans);
                        }
                    })
                    .setMode(ModelSource.MODE_MC)
                    .Observable()
                    .subscribe(new Action1<List<CourseBean>>() {
                                   @Override
                                   public void call(
                                           List<CourseBean> courseBeans) {
                                       if (isViewAttached()) {
                                           // Replaces the whole stored list with the new one.
                                           mCourseBeanList = courseBeans;
                                           getView().showCourseListUi();
                                       }
                                   }
                               }
                            , new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    if (isViewAttached()) {
                                        // An error that dealCommonException handles shows the
                                        // failure UI. A NoSuchElementException shows the empty UI.
                                        if (ModelSourceExceptionUtils
                                                .dealCommonException(throwable, getView())) {
                                            getView().showFailCourseListUi();
                                        } else if (throwable instanceof NoSuchElementException) {
                                            getView().showEmptyCourseListUi();
                                        } else if (throwable instanceof ErrorCodeException) {
                                            ErrorCodeException lErrorCodeException =
                                                    (ErrorCodeException) throwable;
                                            RequestStatus lRequestStatus =
                                                    lErrorCodeException
                                                            .getRequestStatus();
                                            // The authority helper gets the first chance to handle
                                            // an ErrorCodeException. Only if it declines is the
                                            // state code examined.
                                            if (!CommonBadAuthorityErrorCodeViewUtils
                                                    .dealErrorCodeNeedView((UserBadAuthorityView) getView(),
                                                            lRequestStatus)) {
                                                int lStateCode = lRequestStatus.getStateCode();
                                                String lStateMsg = lRequestStatus.getStateMsg();
                                                // State code 2003 shows the empty UI with no
                                                // message. Any other code, for example 500, shows
                                                // the server's state message and the failure UI.
                                                switch (lStateCode) {
                                                    // no data
                                                    case 2003:
                                                        getView().showEmptyCourseListUi();
                                                        break;
                                                    default:
                                                        showInfo(lStateMsg);
                                                        getView().showFailCourseListUi();
                                                        break;
                                                }
                                            }
                                        } else {
                                            // Any other error shows a generic failed-to-get-data
                                            // message and the failure UI, and prints the stack
                                            // trace.
                                            showInfo(R.string.util_toast_failed_get_data);
                                            getView().showFailCourseListUi();
                                            throwable.printStackTrace();
                                        }
                                    }
                                }
                            });
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancels a load that is still running so that neither callback runs after the view is
        // detached.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public List<CourseBean> getCourseBeanList() {
        return mCourseBeanList;
    }

    /**
     * Needs a loaded list and a position from 0 to size minus 1.
     */
    public CourseBean getCourseBean8Position(int position) {
        return mCourseBeanList.get(position);
    }

    /**
     * Looks up the bean at the given position and hands it to the view as the selected course.
     */
    public void selectCourse(int position) {
        CourseBean lCourseBean8Position =
                getCourseBean8Position(position);
        getView().showSelectedCourseUiAction(lCourseBean8Position);
    }

    /**
     * Valid only after a load has succeeded, because the list is null before that.
     */
    public int getCourseListSize() {
        return mCourseBeanList.size();
    }
}
