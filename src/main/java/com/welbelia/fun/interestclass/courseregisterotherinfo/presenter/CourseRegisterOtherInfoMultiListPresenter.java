/*
 * Pages through course-register-other-info beans for one status id, keeping loaded pages in a
 * multi-page cache owned by this presenter's own data model. checkRefresh and reLoadFirstPage
 * restart from page 1, and loadNextPage asks the cache for the next page number. Both go through
 * getCourseRegisterOtherInfoList8Page, which runs only while no request is in flight. Results are
 * not held by the presenter itself: the list getters read the model's cache, and callbacks only
 * switch the view between loading, list, empty and fail states.
 */
package com.welbelia.fun.interestclass.courseregisterotherinfo.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.interestclass.courseregisterotherinfo.model.CourseRegisterOtherInfoDataModel;
import com.welbelia.fun.interestclass.courseregisterotherinfo.model.CourseRegisterOtherInfoServerInterface;
import com.welbelia.fun.interestclass.courseregisterotherinfo.model.bean.CourseRegisterOtherInfoBean;
import com.welbelia.fun.interestclass.courseregisterotherinfo.view.inter.CourseRegisterOtherInfoMultiListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class CourseRegisterOtherInfoMultiListPresenter extends BasePresenter<CourseRegisterOtherInfoMultiListView> {


    /**
     * Given once at construction and copied into a new multi-list argument for every page request.
     */
    private String mCourseRegisterOtherInfoStatusId;
    /**
     * A new model instance is built per presenter rather than taken from a shared manager, so each
     * presenter, and so each status id, has its own page cache.
     */
    private CourseRegisterOtherInfoDataModel mCourseRegisterOtherInfoDataModel;

    private Subscription mSubscription;


    public CourseRegisterOtherInfoMultiListPresenter( String courseregisterotherinfoStatusId) {
        mCourseRegisterOtherInfoStatusId = courseregisterotherinfoStatusId;
        mCourseRegisterOtherInfoDataModel = new CourseRegisterOtherInfoDataModel();
    }

    public void checkRefresh() {
        // Reloads only when no request is running and the cache is empty, so calling this again
        // after data is loaded does nothing.
        if(mSubscription==null||mSubscription.isUnsubscribed()) {
            CourseRegisterOtherInfoDataModel.CourseRegisterOtherInfoMultiPageBuzObjCache lCourseRegisterOtherInfoMultiPageCache =
                    getCourseRegisterOtherInfoDataModel().getCourseRegisterOtherInfoMultiPageCache();
            boolean lEmpty = lCourseRegisterOtherInfoMultiPageCache.isEmpty();
            if (lEmpty) {
                reLoadFirstPage();
            }
        }
    }

    public void reLoadFirstPage(){
        // The cache is cleared and the list redrawn before the first page is requested, so the
        // view shows no stale rows while page 1 loads. A running request makes this call do
        // nothing.
        if(mSubscription==null||mSubscription.isUnsubscribed()) {
            getCourseRegisterOtherInfoDataModel().destroyBuzObjMultiCache();
            getView().showCourseRegisterOtherInfoListUi();
            loadFirstPage();
        }
    }

    private CourseRegisterOtherInfoDataModel getCourseRegisterOtherInfoDataModel(){
        return mCourseRegisterOtherInfoDataModel;
    }


    private void loadFirstPage() {
        getCourseRegisterOtherInfoList8Page(1);
    }

    public void loadNextPage() {
        CourseRegisterOtherInfoDataModel.CourseRegisterOtherInfoMultiPageBuzObjCache lCourseRegisterOtherInfoMultiPageCache = getCourseRegisterOtherInfoDataModel().getCourseRegisterOtherInfoMultiPageCache();
        if (!lCourseRegisterOtherInfoMultiPageCache.isReachEnd()) {
            // The cache decides the page number. When it reports the end has been reached, no
            // request is made.
            Integer lNextPage = lCourseRegisterOtherInfoMultiPageCache.getNextPagination();
            getCourseRegisterOtherInfoList8Page(lNextPage);
        }
    }

    public void getCourseRegisterOtherInfoList8Page(int page) {
        // The null-or-unsubscribed check lets only one page request run at a time; a call made
        // while one is in flight is dropped instead of queued.
        if (isViewAttached()&&(mSubscription==null||mSubscription.isUnsubscribed()) ) {
            CourseRegisterOtherInfoDataModel.CourseRegisterOtherInfoMultiPageBuzObjCache lCourseRegisterOtherInfoMultiPageCache = getCourseRegisterOtherInfoDataModel().getCourseRegisterOtherInfoMultiPageCache();
            // The first flag is true only when the cache holds nothing, so page 1 of an empty list
            // gets the background loading UI, while later pages do not.
            boolean lIsShowBgLoadingUi = lCourseRegisterOtherInfoMultiPageCache.isEmpty();
            getView().showLoadingCourseRegisterOtherInfoListUi(lIsShowBgLoadingUi,true,false);
            CourseRegisterOtherInfoServerInterface.GetCourseRegisterOtherInfoMultiListArg lArg = new CourseRegisterOtherInfoServerInterface.GetCourseRegisterOtherInfoMultiListArg(mCourseRegisterOtherInfoStatusId);
            // The page number and a fresh argument carrying the status id go to the model, which
            // returns a source whose default creator and mode are set here.
            mSubscription = getCourseRegisterOtherInfoDataModel().getBuzObjMultiListObservable(page,
                    lArg)
                    .setDefaultCreator(new Func1<MutiPageRequester, Observable<List<CourseRegisterOtherInfoBean>>>() {
                        @Override
                        public Observable<List<CourseRegisterOtherInfoBean>> call(MutiPageRequester input) {
                            List<CourseRegisterOtherInfoBean> lValue = new ArrayList<>();
                            // The default creator returns 20 beans per page, with ids "0" to "19"
                            // and names built from the same index, whatever page was asked for.
                            for (int lI = 0; lI < 20; lI++) {
                                lValue.add(new CourseRegisterOtherInfoBean("" + lI, "CourseRegisterOtherInfo " + lI));
                            }
                            return Observable.just(lValue);
                        }
                    }, new Func1<List<CourseRegisterOtherInfoBean>, String>() {
                        @Override
                        public String call(List<CourseRegisterOtherInfoBean> value) {
                            return new Gson().toJson(value);
                        }
                    }).setMode(ModelSource.MODE_MC).Observable()
                    .subscribe(new Action1<List<CourseRegisterOtherInfoBean>>() {
                                   @Override
                                   public void call(List<CourseRegisterOtherInfoBean> courseregisterotherinfoBeans) {
                                       // On success the loading flags are all cleared and the list
                                       // redrawn, and the view reads the updated rows back through
                                       // the cache-backed getters.
                                       if (isViewAttached()) {
                                           getView().showLoadingCourseRegisterOtherInfoListUi(false,false,false);
                                           getView().showCourseRegisterOtherInfoListUi();
                                       }
                                   }
                               },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    if (isViewAttached()) {
                                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                            getView().showLoadingCourseRegisterOtherInfoListUi(false,false,false);
                                            getView().showFailCourseRegisterOtherInfoListUi();
                                        } else {
                                            CourseRegisterOtherInfoDataModel.CourseRegisterOtherInfoMultiPageBuzObjCache lCourseRegisterOtherInfoMultiPageCache = getCourseRegisterOtherInfoDataModel().getCourseRegisterOtherInfoMultiPageCache();

                                            // A NoSuchElementException sets the third loading
                                            // flag, which only this branch and code 2003 do. The
                                            // empty UI appears only if the cache has nothing. For
                                            // example, if page 3 comes back empty after two pages
                                            // of 20, the 40 rows stay and only the loading state
                                            // changes.
                                            if (throwable instanceof NoSuchElementException) {
                                                getView().showLoadingCourseRegisterOtherInfoListUi(false,false,true);
                                                if (lCourseRegisterOtherInfoMultiPageCache.isEmpty()) {
                                                    getView().showEmptyCourseRegisterOtherInfoListUi();
                                                }
                                            } else if (throwable instanceof ErrorCodeException) {
                                                ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                                RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                                if (!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lRequestStatus)) {
                                                    int lStateCode = lRequestStatus.getStateCode();
                                                    String lStateMsg = lRequestStatus.getStateMsg();
                                                    switch (lStateCode) {
                                                        case 2003:
                                                            getView().showLoadingCourseRegisterOtherInfoListUi(false,false,true);
                                                            // Code 2003 is handled like running out of elements:
                                                            // empty UI only when no earlier page is cached.
                                                            if (lCourseRegisterOtherInfoMultiPageCache.isEmpty()) {
                                                                getView().showEmptyCourseRegisterOtherInfoListUi();
                                                            }
                                                            break;
                                                        default:
                                                            // Any other state code shows the fail UI and then
                                                            // the server's message.
                                                            getView().showFailCourseRegisterOtherInfoListUi();
                                                            showInfo(lStateMsg);
                                                            break;
                                                    }
                                                }
                                            } else {
                                                // Unrecognised throwables show the fail UI, the
                                                // generic failure toast and a logged stack trace.
                                                getView().showFailCourseRegisterOtherInfoListUi();
                                                showInfo(com.welbelia.fun.interestclass.R.string.util_toast_failed_get_data);
                                                throwable.printStackTrace();
                                            }
                                        }
                                    }

                                }
                            }
                    )
            ;
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancelling the request in flight also frees the single-request guard for a later
        // reattach.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Reads the cache each time rather than a copy, so the result reflects every page loaded since
     * the last clear.
     */
    public List<CourseRegisterOtherInfoBean> getCourseRegisterOtherInfoBeanList() {
        CourseRegisterOtherInfoDataModel.CourseRegisterOtherInfoMultiPageBuzObjCache lCourseRegisterOtherInfoMultiPageCache = getCourseRegisterOtherInfoDataModel().getCourseRegisterOtherInfoMultiPageCache();
        return lCourseRegisterOtherInfoMultiPageCache.getPageBuzObjList();
    }


    public CourseRegisterOtherInfoBean getCourseRegisterOtherInfoBean8Position(int position) {
        CourseRegisterOtherInfoDataModel.CourseRegisterOtherInfoMultiPageBuzObjCache lCourseRegisterOtherInfoMultiPageCache = getCourseRegisterOtherInfoDataModel().getCourseRegisterOtherInfoMultiPageCache();
        return lCourseRegisterOtherInfoMultiPageCache.getPageBuzObj8Position(position);
    }


    public void selectCourseRegisterOtherInfo(int position) {
        CourseRegisterOtherInfoBean lCourseRegisterOtherInfoBean8Position = getCourseRegisterOtherInfoBean8Position(position);
        // The bean comes from the cache lookup and can be null, so selection reaches the view only
        // when a bean was found.
        if(lCourseRegisterOtherInfoBean8Position!=null) {
            getView().showSelectedCourseRegisterOtherInfoUiAction(lCourseRegisterOtherInfoBean8Position);
        }
    }


    public int getCourseRegisterOtherInfoListSize() {
        CourseRegisterOtherInfoDataModel.CourseRegisterOtherInfoMultiPageBuzObjCache lCourseRegisterOtherInfoMultiPageCache = getCourseRegisterOtherInfoDataModel().getCourseRegisterOtherInfoMultiPageCache();
        return lCourseRegisterOtherInfoMultiPageCache.getPageBuzObjListSize();
    }

    /**
     * Clears the cache without reloading or updating the view, so checkRefresh will reload the
     * next time it is called.
     */
    public void clearCache() {
        getCourseRegisterOtherInfoDataModel().destroyBuzObjMultiCache();
    }
}
