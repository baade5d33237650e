/*
 * Loads a report list for a date range and keeps the result in this presenter for the view to
 * read. The range defaults to the start of the current month through the present moment. The
 * setters store raw strings, which are sent to the server unchanged and parsed again only by
 * getStartTime and getEndTime. getHoaReportList gets the user from the view, then queries the
 * shared static HoaDataManager.sHoaRecordDataModel. The view reads rows through the getters after
 * showHoaReportListUi.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HandoverAppointmentServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaReportListBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaReportListView;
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

public class HoaReportListPresenter extends BasePresenter<HoaReportListView> {
    private String mStartTimeStr;
    private String mEndTimeStr;

    /**
     * Null until the first successful load, and left as it was after a failure; the size and
     * position getters dereference it, so the view should call them only after
     * showHoaReportListUi.
     */
    ArrayList<HoaReportListBean> mHoaReportListBeanList;
    public HoaReportListPresenter() {
        // The start is midnight of the 1st of the current month.
        mStartTimeStr = DateTime.now().withDayOfMonth(1).withTimeAtStartOfDay().toString();
        // The end is the current instant, not the end of the day.
        mEndTimeStr = DateTime.now().toString();
    }

    public String getStartTimeStr() {
        return mStartTimeStr;
    }

    public DateTime getStartTime() {
        return new DateTime(mStartTimeStr);
    }

    /**
     * Stored as given; it must be a string new DateTime can parse for getStartTime to work, and it
     * takes effect on the next getHoaReportList.
     */
    public void setStartTimeStr(String startTimeStr) {
        this.mStartTimeStr = startTimeStr;
    }

    public String getEndTimeStr() {
        return mEndTimeStr;
    }

    public DateTime getEndTime() {
        return new DateTime(mEndTimeStr);
    }

    public void setEndTimeStr(String endTimeStr) {
        this.mEndTimeStr = endTimeStr;
    }

    public void getHoaReportList(){
        if (isViewAttached()){
            // The loading UI appears only before the first result; later reloads keep the old list
            // visible.
            if (mHoaReportListBeanList == null){
                getView().showLoadingHoaReportListUi();
            }

            getView().getHoaUser().subscribe(new Action1<HoaUserInterface>() {
                @Override
                public void call(HoaUserInterface hoaUserInterface) {
                    // A null user ends the call without a request; if the list was still null, the
                    // loading UI stays shown.
                    if (hoaUserInterface != null) {
                        HandoverAppointmentServerInterface.GetHandoverHouseBookedReportArg lGetBuzObjListArg =
                                new HandoverAppointmentServerInterface.GetHandoverHouseBookedReportArg(
                                        hoaUserInterface.getUserId(), hoaUserInterface.getUserToken(),
                                        mStartTimeStr, mEndTimeStr
                                );

                        // Uses the shared static model instead of one owned by this presenter; the
                        // subscription is kept so detachView can cancel it.
                        mSubscription = HoaDataManager.sHoaRecordDataModel
                                .getHoaReportListObservable(lGetBuzObjListArg)
                                .subscribe(new Action1<ArrayList<HoaReportListBean>>() {
                            @Override
                            public void call(ArrayList<HoaReportListBean> hoaReportListBeen) {
                                if (isViewAttached()){
                                    mHoaReportListBeanList = hoaReportListBeen;
                                    getView().showHoaReportListUi();
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (isViewAttached()){
                                    // Common exceptions are handled by the helper and get the
                                    // failure UI; a NoSuchElementException means no rows and gets
                                    // the empty UI.
                                    if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())){
                                        getView().showFailHoaReportListUi();
                                    } else if (throwable instanceof NoSuchElementException){
                                        getView().showEmptyHoaReportListUi();
                                    } else {
                                        getView().showFailHoaReportListUi();
                                        if (throwable instanceof ErrorCodeException) {
                                            ErrorCodeException lErrorCodeException =
                                                    (ErrorCodeException) throwable;

                                            RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                            int lStateCode = lRequestStatus.getStateCode();
                                            String lStateMsg = lRequestStatus.getStateMsg();

                                            switch (lStateCode) {
                                                // The failure UI was already shown just above, so
                                                // for state code 2003 the view gets the failure UI
                                                // and then the empty UI, in that order.
                                                case 2003:
                                                    getView().showEmptyHoaReportListUi();
                                                    break;

                                                default:
                                                    // Any other state code shows the server's message on
                                                    // top of the failure UI.
                                                    showInfo(lStateMsg);
                                                    break;
                                            }
                                        } else {
                                            showInfo(R.string.util_toast_failed_get_data);
                                            throwable.printStackTrace();
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {

                }
            });
        }
    }

    private Subscription mSubscription;

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancels an in-flight report request when the view detaches.
        if (mSubscription != null && !mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
        }
    }

    public List<HoaReportListBean> getHoaReportListBeanList(){
        return mHoaReportListBeanList;
    }

    public HoaReportListBean getHoaReportListBean8Position(int position){
        // position must lie between 0 and getHoaReportListSize() - 1; ArrayList.get throws outside
        // that range.
        return mHoaReportListBeanList.get(position);
    }

    public int getHoaReportListSize(){
        return mHoaReportListBeanList.size();
    }

}
