/*
 * Loads the list of time entries for a list view and serves its items by position. updateTimeList
 * asks the time data model for the list in MODE_MC, supplying a default creator that builds
 * entries locally and a Gson serializer for them. It then stores the result in mTimeBeanList and
 * tells the view to show it, or maps the error to empty or failure UI. The position and size
 * accessors read mTimeBeanList directly, so they must be used only after a successful load.
 */
package com.welbelia.fun.lease.time.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.lease.time.inter.TimeListView;
import com.welbelia.fun.lease.time.model.TimeDataManager;
import com.welbelia.fun.lease.time.model.TimeServerInterface;
import com.welbelia.fun.lease.time.model.bean.TimeBean;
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
 * 时间列表的presenter
 * <p>
 */

public class TimeListPresenter extends BasePresenter<TimeListView> {
    /**
     * Null until the first successful load; later loads replace it with the new list.
     */
    List<TimeBean> mTimeBeanList;

    private TimeServerInterface.GetTimeListArg mGetBuzObjListArg = new TimeServerInterface.GetTimeListArg();
    private Subscription mSubscription;

    public void updateTimeList() {
        if (isViewAttached()) {
            // The loading UI appears only before the first load, so a refresh keeps the current
            // list on screen.
            if (mTimeBeanList == null) {
                getView().showLoadingTimeListUi();
            }
            mSubscription = TimeDataManager.sTimeDataModel.getBuzObjListObservable(mGetBuzObjListArg)
                    .setDefaultCreator(new Func1<HttpRequestable, Observable<List<TimeBean>>>() {
                        @Override
                        public Observable<List<TimeBean>> call(HttpRequestable httpRequestable) {
                            List<TimeBean> lValue = new ArrayList<>();
                            // Builds 20 entries with ids "0" to "19"; the borrow count is string
                            // concatenation, so index 3 gives "31" and index 12 gives "121".
                            for (int lI = 0; lI < 20; lI++) {
                                TimeBean lTimeBean = new TimeBean("" + lI, "Time " + lI);
                                lTimeBean.setBorrowCount(lI + "" + 1);
                                lTimeBean.setIntervalTime("07:00-07:30");
                                lValue.add(lTimeBean);
                            }
                            return Observable.just(lValue);
                        }
                    }, new Func1<List<TimeBean>, String>() {//将结果转为json字符串
                        @Override
                        public String call(List<TimeBean> timeBeens) {
                            // Serializes the whole list to one JSON string with Gson.
                            return new Gson().toJson(timeBeens);
                        }
                    })//模拟默认数据测试代码
                    .setMode(ModelSource.MODE_MC)
                    .Observable()
                    .subscribe(new Action1<List<TimeBean>>() {

                                   @Override
                                   public void call(List<TimeBean> timeBeen) {
                                       if (isViewAttached()) {
                                           mTimeBeanList = timeBeen;
                                           getView().showTimeListUi();
                                       }
                                   }
                               }
                            , new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    if (isViewAttached()) {
                                        // Handled in order: common errors, then an empty result,
                                        // then server status codes, then anything else; each path
                                        // ends in the empty or failure UI unless the authority
                                        // utility takes the status.
                                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                            getView().showFailTimeListUi();
                                        } else if (throwable instanceof NoSuchElementException) {
                                            getView().showEmptyTimeListUi();
                                        } else if (throwable instanceof ErrorCodeException) {
                                            ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                            RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                            // Requires the view to implement UserBadAuthorityView.
                                            // Of the codes the utility leaves, 2003 shows the
                                            // empty UI without a message, and every other code
                                            // shows the server message and the failure UI.
                                            if (!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lRequestStatus)) {
                                                int lStateCode = lRequestStatus.getStateCode();
                                                String lStateMsg = lRequestStatus.getStateMsg();
                                                switch (lStateCode) {
                                                    case 2003:
                                                        getView().showEmptyTimeListUi();
                                                        break;

                                                    default:
                                                        showInfo(lStateMsg);
                                                        getView().showFailTimeListUi();
                                                        break;
                                                }
                                            }

                                        } else {
                                            // Any other error shows a generic failed-to-get-data
                                            // toast together with the failure UI.
                                            showInfo(com.welbelia.fun.lease.R.string.util_toast_failed_get_data);
                                            getView().showFailTimeListUi();
                                            throwable.printStackTrace();
                                        }
                                    }
                                }
                            }
                    );


        }
    }

    public TimeServerInterface.GetTimeListArg getGetBuzObjListArg() {
        return mGetBuzObjListArg;
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Stops the pending load so no callback reaches a detached view; the loaded list is kept.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public List<TimeBean> getTimeBeanList() {
        return mTimeBeanList;
    }

    /**
     * Throws if the list has not loaded yet or position is out of range.
     */
    public TimeBean getTimeBean8Position(int position) {
        return mTimeBeanList.get(position);
    }

    /**
     * Calls the view directly, so the view must be attached and the list loaded when this runs.
     */
    public void selectTime(int position) {
        TimeBean lTimeBean8Position = getTimeBean8Position(position);
        getView().showSelectedTimeUiAction(lTimeBean8Position);
    }

    /**
     * Throws NullPointerException before the first successful load.
     */
    public int getTimeListSize() {

        return mTimeBeanList.size();
    }

}
