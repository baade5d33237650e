/*
 * Fetches a report list for a start–end range once the view supplies the current user, and keeps
 * the last successful result in mFoaReportListBeanList. The loading state is shown only before the
 * first result, so a refresh keeps the old list on screen until the new one arrives. Errors become
 * a failure state, an empty state or a toast, depending on what the shared helper, the exception
 * type and the server state code say. The size and position accessors read the held list directly,
 * so they are meant for use after showFoaReportListUi.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.FoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.FoaServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaReportListBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.FoaReportListView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulUserInterface;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import org.joda.time.DateTime;

import rx.Subscription;
import rx.functions.Action1;

//处理视图和逻辑层的交互
public class FoaReportListPresenter extends BasePresenter<FoaReportListView> {

    /**
     * The latest report request; detachView cancels it.
     */
    private Subscription mSubscription;
    /**
     * The default range runs from the start of the first day of the current month to now.
     */
    private String mStartTimeStr = DateTime.now().withDayOfMonth(1).withTimeAtStartOfDay().toString();
    /**
     * The end bound is captured when the presenter is created, so "now" means construction time,
     * not refresh time.
     */
    private String mEndTimeStr = DateTime.now().toString();

    /**
     * Null until the first successful load. getFoaReportListBean8Position and getFoaReportListSize
     * dereference it without a check.
     */
    ArrayList<FoaReportListBean> mFoaReportListBeanList;

    public String getStartTimeStr() {
        return mStartTimeStr;
    }

    /**
     * Parses the stored string again, so the string must be in a form Joda's DateTime constructor
     * accepts.
     */
    public DateTime getStartTime(){
        return new DateTime(mStartTimeStr);
    }

    /**
     * Stored as given. It is sent to the server on the next getFoaReportList call and parsed by
     * getStartTime.
     */
    public void setStartTimeStr(String startTimeStr) {
        this.mStartTimeStr = startTimeStr;
    }

    public String getEndTimeStr() {
        return mEndTimeStr;
    }

    public DateTime getEndTime(){
        return new DateTime(mEndTimeStr);
    }

    public void setEndTimeStr(String endTimeStr) {
        this.mEndTimeStr = endTimeStr;
    }

    /**
     * Does nothing when no view is attached. Otherwise it waits for the user from the view, then
     * sends the request with the current range strings.
     */
    public void getFoaReportList() {
        if(isViewAttached()) {
            //获取数据
            //如果有缓存就不需要更新UI
            if(mFoaReportListBeanList == null) //如果没有缓存保存
                getView().showLoadingFoaReportListUi();
            getView().getFoaUser().subscribe(new Action1<FulUserInterface>() {
                @Override
                public void call(FulUserInterface fulUserInterface) {
                    // A null user means no request is sent.
                    if(fulUserInterface != null) {
                        FoaServerInterface.GetHandoverHouseBookedReportArg lGetBuzObjListArg = new FoaServerInterface.GetHandoverHouseBookedReportArg(fulUserInterface.getUserId(), fulUserInterface.getUserToken(), mStartTimeStr, mEndTimeStr);
                        mSubscription = FoaDataManager.sFoaRecordDataModel.getFoaReportListObservable(lGetBuzObjListArg)
                                .subscribe(new Action1<ArrayList<FoaReportListBean>>() {
                                    @Override
                                    public void call(ArrayList<FoaReportListBean> foaReportListBeen) {

                                        if(isViewAttached()) {
                                            // Each success replaces the list wholesale. Because
                                            // the list is now non-null, later calls skip the
                                            // loading state.
                                            mFoaReportListBeanList = foaReportListBeen;
                                            getView().showFoaReportListUi();
                                        }
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        //o 网络错误，
                                        //o 没有结果
                                        //o 其他不明错误（显示Toast失败获取数据）
                                        if(isViewAttached()) {
                                            // When the shared helper handles the error, only the
                                            // failure state is shown.
                                            if(ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                                //o 显示获取数据失败
                                                getView().showFailFoaReportListUi();
                                            } else {
                                                // NoSuchElementException means no result and shows
                                                // only the empty state.
                                                if(throwable instanceof NoSuchElementException) {
                                                    getView().showEmptyFoaReportListUi();
                                                } else {
                                                    // Every other error shows the failure state first.
                                                    // For code 2003 the empty state is then shown as
                                                    // well; any other code shows the server's message.
                                                    getView().showFailFoaReportListUi();
                                                    if(throwable instanceof ErrorCodeException) {
                                                        //o 没有结果
                                                        //o 其他错误（显示Toast失败获取数据）
                                                        ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                                        RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                                        int lStateCode = lRequestStatus.getStateCode();
                                                        String lStateMsg = lRequestStatus.getStateMsg();
                                                        switch (lStateCode) {
                                                            case 2003: //当最后一条没有数据的，
                                                                //If data is empty, the error code is 2003.[没有数据。]
                                                                getView().showEmptyFoaReportListUi();
                                                                break;
                                                            default:
                                                                showInfo(lStateMsg);
                                                                break;
                                                        }
                                                    } else {
                                                        //其他不明错误
                                                        showInfo(R.string.util_toast_failed_get_data);
                                                        throwable.printStackTrace();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                });
                    }
                }
            }, new Action1<Throwable>() {
                // An error getting the user is ignored and makes no change to the view.
                @Override
                public void call(Throwable throwable) {

                }
            });
        }
    }

    /**
     * Cancels the report request so its callbacks do not run against a detached view.
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if(mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public List<FoaReportListBean> getFoaReportListBeanList() {
        return mFoaReportListBeanList;
    }

    public FoaReportListBean getFoaReportListBean8Position(int position) {
        return mFoaReportListBeanList.get(position);
    }

    public int getFoaReportListSize() {
        return mFoaReportListBeanList.size();
    }
}
