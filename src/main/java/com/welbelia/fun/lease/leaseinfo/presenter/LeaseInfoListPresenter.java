/*
 * Fetches the list of leasable items and keeps the latest list so the view can read it by
 * position. updateLeaseInfoList shows the loading UI only before the first successful load. It
 * requests the list in ModelSource.MODE_MC mode, supplying a default creator that yields 20
 * placeholder beans and a Gson function that turns a list into JSON. On success it stores the list
 * and tells the view to show it. Errors lead to the failure UI, the empty UI or a message, and
 * state code 2003 is treated as empty. The position accessors work only after a list has been
 * stored.
 */
package com.welbelia.fun.lease.leaseinfo.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.lease.R;
import com.welbelia.fun.lease.leaseinfo.model.LeaseInfoDataManager;
import com.welbelia.fun.lease.leaseinfo.model.LeaseInfoServerInterface;
import com.welbelia.fun.lease.leaseinfo.model.bean.LeaseInfoBean;
import com.welbelia.fun.lease.leaseinfo.view.inter.LeaseInfoListView;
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

/**
 *
 * 设备 列表
 */
public class LeaseInfoListPresenter extends BasePresenter<LeaseInfoListView> {

    /**
     * One argument object, reused unchanged by every refresh.
     */
    private LeaseInfoServerInterface.GetLeaseInfoListArg mGetBuzObjListArg;
    private Subscription mSubscription;

    public LeaseInfoListPresenter() {
        mGetBuzObjListArg = new LeaseInfoServerInterface.GetLeaseInfoListArg();
    }


    public void updateLeaseInfoList() {
        if (isViewAttached()) {
            // Refreshes after a successful load skip the loading UI, because the list is no longer
            // null.
            if (mLeaseInfoBeanList == null) {
                getView().showLoadingLeaseInfoListUi();
            }
            // Each call overwrites the stored subscription, so detachView cancels only the latest
            // request.
            mSubscription = LeaseInfoDataManager.sLeaseInfoDataModel.getBuzObjListObservable(mGetBuzObjListArg)
                    .setDefaultCreator(new Func1<HttpRequestable, Observable<List<LeaseInfoBean>>>() {
                        @Override
                        public Observable<List<LeaseInfoBean>> call(HttpRequestable httpRequestable) {
                            // Builds 20 beans with ids "0" to "19" and names "LeaseInfo 0" to
                            // "LeaseInfo 19". Only the id and name are set; all other fields keep
                            // their defaults.
                            List<LeaseInfoBean> lValue = new ArrayList<LeaseInfoBean>();
                            for (int lI = 0; lI < 20; lI++) {
                                lValue.add(new LeaseInfoBean(lI + "", "LeaseInfo " + lI));
                            }
                            return Observable.just(lValue);
                        }
                    }, new Func1<List<LeaseInfoBean>, String>() {
                        @Override
                        public String call(List<LeaseInfoBean> leaseinfoBeans) {
                            // Gson writes each bean's fields under their exact names, with null
                            // fields left out by default.
                            return new Gson().toJson(leaseinfoBeans);
                        }
                    }).setMode(ModelSource.MODE_MC).Observable()
                    .subscribe(new Action1<List<LeaseInfoBean>>() {
                        @Override
                        public void call(List<LeaseInfoBean> leaseinfoBeans) {
                            if (isViewAttached()) {
                                // The whole list is replaced, not merged. A result that arrives
                                // while no view is attached is dropped, and the old list stays.
                                mLeaseInfoBeanList = leaseinfoBeans;
                                getView().showLeaseInfoListUi();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (isViewAttached()) {
                                // A commonly handled error still shows the failure UI.
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    getView().showFailLeaseInfoListUi();
                                } else if (throwable instanceof NoSuchElementException) {
                                    getView().showEmptyLeaseInfoListUi();
                                } else {
                                    if (throwable instanceof ErrorCodeException) {
                                        ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                        //服务器错误
                                        RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                        if (!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lRequestStatus)) {
                                            int lStateCode = lRequestStatus.getStateCode();
                                            String lStateMsg = lRequestStatus.getStateMsg();
                                            switch (lStateCode) {
                                                // State code 2003 gives the empty UI with no
                                                // message. Every other code shows the server's
                                                // message and the failure UI.
                                                case 2003:
                                                    getView().showEmptyLeaseInfoListUi();
                                                    break;
                                                default:
                                                    showInfo(lStateMsg);
                                                    getView().showFailLeaseInfoListUi();
                                                    break;
                                            }
                                        }
                                    } else {
                                        // Errors that are not ErrorCodeException show the generic
                                        // fetch-failure text and the failure UI, and are printed.
                                        showInfo(R.string.util_toast_failed_get_data);
                                        getView().showFailLeaseInfoListUi();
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
        if (null != mSubscription && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }


    /**
     * Null until the first success with a view attached. The accessors below dereference it and
     * throw NullPointerException if called before then.
     */
    List<LeaseInfoBean> mLeaseInfoBeanList;

    public List<LeaseInfoBean> getLeaseInfoBeanList() {
        return mLeaseInfoBeanList;
    }

    /**
     * The position must lie in 0 to size minus 1, or List.get throws IndexOutOfBoundsException.
     */
    public LeaseInfoBean getLeaseInfoBean8Position(int position) {
        return mLeaseInfoBeanList.get(position);
    }

    /**
     * Calls getView without checking attachment, so it needs both an attached view and a loaded
     * list.
     */
    public void selectLeaseInfo(int position) {
        LeaseInfoBean lLeaseInfoBean8Position = getLeaseInfoBean8Position(position);
        getView().showSelectedLeaseInfoUiAction(lLeaseInfoBean8Position);
    }

    /**
     * Gives the count of the last stored list, for example 20 after the placeholder list.
     */
    public int getLeaseInfoListSize() {
        return mLeaseInfoBeanList.size();
    }
}
