/*
 * Loads one list of course-register-other-info beans through the shared static data model and
 * keeps it for the view to read. updateCourseRegisterOtherInfoList subscribes to the model's
 * observable in MODE_MC, stores the emitted list and tells the view to redraw, or routes any error
 * to a fail, empty or message UI. The view then reads the stored list through the size, position
 * and select methods. detachView cancels the request still in progress.
 */
package com.welbelia.fun.interestclass.courseregisterotherinfo.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.interestclass.courseregisterotherinfo.model.CourseRegisterOtherInfoDataManager;
import com.welbelia.fun.interestclass.courseregisterotherinfo.model.CourseRegisterOtherInfoServerInterface;
import com.welbelia.fun.interestclass.courseregisterotherinfo.model.bean.CourseRegisterOtherInfoBean;
import com.welbelia.fun.interestclass.courseregisterotherinfo.view.inter.CourseRegisterOtherInfoListView;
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

public class CourseRegisterOtherInfoListPresenter extends BasePresenter<CourseRegisterOtherInfoListView> {


    /**
     * Stays null until the first successful load and is replaced whole by each later success. The
     * size and position getters dereference it directly, so they may only be called after a load
     * has succeeded.
     */
    List<CourseRegisterOtherInfoBean> mCourseRegisterOtherInfoBeanList;

    private Subscription mSubscription;

    /**
     * One argument object is created with the presenter and reused for every request, so the same
     * query is sent on each refresh.
     */
    private CourseRegisterOtherInfoServerInterface.GetCourseRegisterOtherInfoListArg mGetBuzObjListArg = new CourseRegisterOtherInfoServerInterface.GetCourseRegisterOtherInfoListArg();

    public void updateCourseRegisterOtherInfoList() {
        if (isViewAttached()) {
            // A null list means nothing has been loaded yet, so the full loading UI appears only
            // on the first load, and a refresh keeps the current rows on screen.
            if(mCourseRegisterOtherInfoBeanList==null) {
                getView().showLoadingCourseRegisterOtherInfoListUi();
            }
            // Each call overwrites the stored subscription without cancelling the earlier one, so
            // detachView can cancel only the most recent request.
            mSubscription = CourseRegisterOtherInfoDataManager.sCourseRegisterOtherInfoDataModel.getBuzObjListObservable(mGetBuzObjListArg)
                    .setDefaultCreator(new Func1<HttpRequestable, Observable<List<CourseRegisterOtherInfoBean>>>() {
                        @Override
                        public Observable<List<CourseRegisterOtherInfoBean>> call(HttpRequestable input) {
                            // The default creator builds 20 beans whose id is the loop index as
                            // text and whose name appends that index, so lI = 3 gives id "3" and
                            // name "CourseRegisterOtherInfo 3".
                            List<CourseRegisterOtherInfoBean> lValue = new ArrayList<>();
                            for (int lI = 0; lI < 20; lI++) {
                                lValue.add(new CourseRegisterOtherInfoBean("" + lI, "CourseRegisterOtherInfo " + lI));
                            }
                            return Observable.just(lValue);
                        }
                    }, new Func1<List<CourseRegisterOtherInfoBean>, String>() {
                        @Override
                        public String call(List<CourseRegisterOtherInfoBean> value) {
                            // The second function turns a bean list into a JSON string with Gson
                            // for the model source to use.
                            return new Gson().toJson(value);
                        }
                    }).setMode(ModelSource.MODE_MC).Observable()
                    .subscribe(new Action1<List<CourseRegisterOtherInfoBean>>() {
                        @Override
                        public void call(List<CourseRegisterOtherInfoBean> courseregisterotherinfoBeans) {
                            // The result can arrive after the view has detached, so the list is
                            // stored and the view refreshed only while a view is attached.
                            if (isViewAttached()) {
                                mCourseRegisterOtherInfoBeanList = courseregisterotherinfoBeans;
                                getView().showCourseRegisterOtherInfoListUi();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (isViewAttached()) {
                                // Errors are checked in a fixed order. The shared common-exception
                                // handler goes first, and if it accepts the error only the fail UI
                                // is shown. A NoSuchElementException counts as an empty result. An
                                // ErrorCodeException goes to the bad-authority helper, which needs
                                // the view to also be a UserBadAuthorityView. Any other throwable
                                // gets the generic failure toast.
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    getView().showFailCourseRegisterOtherInfoListUi();
                                } else if(throwable instanceof NoSuchElementException){
                                    getView().showEmptyCourseRegisterOtherInfoListUi();
                                }else if (throwable instanceof ErrorCodeException) {
                                    ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                    RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                    if (!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lRequestStatus)) {
                                        int lStateCode = lRequestStatus.getStateCode();
                                        String lStateMsg = lRequestStatus.getStateMsg();
                                        switch (lStateCode) {
                                            // State code 2003 is shown as an empty list rather
                                            // than a failure, and no message appears.
                                            case 2003:
                                                getView().showEmptyCourseRegisterOtherInfoListUi();
                                                break;
                                            default:
                                                showInfo(lStateMsg);
                                                getView().showFailCourseRegisterOtherInfoListUi();
                                                break;
                                        }
                                    }
                                } else {
                                    showInfo(com.welbelia.fun.interestclass.R.string.util_toast_failed_get_data);
                                    getView().showFailCourseRegisterOtherInfoListUi();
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
        // Cancelling after super.detachView stops a request that is still running from delivering
        // to a view that is gone.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public List<CourseRegisterOtherInfoBean> getCourseRegisterOtherInfoBeanList() {
        return mCourseRegisterOtherInfoBeanList;
    }


    /**
     * The position indexes straight into the stored list, so an index outside 0 to size-1 makes
     * List.get throw instead of returning null.
     */
    public CourseRegisterOtherInfoBean getCourseRegisterOtherInfoBean8Position(int position) {
        return mCourseRegisterOtherInfoBeanList.get(position);
    }


    public void selectCourseRegisterOtherInfo(int position) {
        CourseRegisterOtherInfoBean lCourseRegisterOtherInfoBean8Position = getCourseRegisterOtherInfoBean8Position(position);
        getView().showSelectedCourseRegisterOtherInfoUiAction(lCourseRegisterOtherInfoBean8Position);
    }


    /**
     * Counts only the list from the most recent successful load.
     */
    public int getCourseRegisterOtherInfoListSize() {
        return mCourseRegisterOtherInfoBeanList.size();
    }



}
