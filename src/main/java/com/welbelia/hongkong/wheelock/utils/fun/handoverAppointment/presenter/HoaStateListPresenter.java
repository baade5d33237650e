/*
 * Loads the list of handover appointment records and exposes them by position to the record list
 * view. updateRepairStateList sets the title, and shows a loading state only when nothing has been
 * loaded yet. It then subscribes to the state data model's list observable. A success stores the
 * list and shows it. A failure is sorted into one of three outcomes: an empty list, a failure
 * screen, or a failure screen with a message. The stored list backs the position and size
 * accessors, and detachView cancels the subscription.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HandoverAppointmentServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HoaStateDataModel;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaStateBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaStateListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class HoaStateListPresenter extends BasePresenter<HoaStateListView> {


    /**
     * Created with the presenter and reached only through getHoaStateDataModel.
     */
    private HoaStateDataModel mHoaStateDataModel = new HoaStateDataModel();
    private Subscription      mSubscription;
    /**
     * Null until the first successful load; a reload keeps showing the previous list until the new
     * one arrives.
     */
    List<HoaStateBean>  mHoaStateBeanList;

    /**
     * The title is set before the attachment check, so getView() must already be valid when this
     * is called.
     */
    public void updateRepairStateList() {

        int
                lTitleStr =
                getTitleStringResId();
        getView().showTitleUi(lTitleStr);
        if (isViewAttached()) {

            // The loading state is shown only on the first load, so a refresh does not hide
            // records that are already on screen.
            if (null== mHoaStateBeanList){

                getView().showLoadingRepairStateListUi();
            }
            HandoverAppointmentServerInterface.GetHoaStateListArg
                    lGetBuzObjListArg =
                    new HandoverAppointmentServerInterface.GetHoaStateListArg("");
            // The subscription is stored so that detachView can cancel it.
            mSubscription = getHoaStateDataModel().getRepairStateListObservable(lGetBuzObjListArg)
                    .subscribe(
                            new Action1<List<HoaStateBean>>() {
                                @Override
                                public void call(List<HoaStateBean> hoaStateBeanList) {
                                    if (isViewAttached()) {

                                        // Replacing the whole list keeps the position and size
                                        // accessors consistent with what the view was told to
                                        // show.
                                        mHoaStateBeanList = hoaStateBeanList;
                                        getView().showRepairStateListUi();
                                    }

                                }
                            },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    if (isViewAttached()) {
                                        // The same order as the slot presenter applies: the shared
                                        // handler first, then NoSuchElementException as empty,
                                        // then failure with detail.
                                        if (ModelSourceExceptionUtils.dealCommonException(throwable,getView())) {
                                            getView().showFailRepairStateListUi();
                                        } else if (throwable instanceof NoSuchElementException) {
                                            getView().showEmptyRepairStateListUi();

                                        } else {
                                            getView().showFailRepairStateListUi();
                                            if (throwable instanceof ErrorCodeException) {
                                                ErrorCodeException
                                                        lErrorCodeException
                                                        =
                                                        (ErrorCodeException) throwable;
                                                RequestStatus
                                                        lRequestStatus =
                                                        lErrorCodeException.getRequestStatus();
                                                int
                                                        lStateCode =
                                                        lRequestStatus.getStateCode();
                                                String
                                                        lStateMsg =
                                                        lRequestStatus.getStateMsg();
                                                // A server state code of 2003 is shown as an empty
                                                // list rather than an error; every other code shows
                                                // the server's status message.
                                                switch (lStateCode) {
                                                    case 2003:
                                                        getView().showEmptyRepairStateListUi();
                                                        break;
                                                    default:
                                                        showInfo(lStateMsg);
                                                        break;
                                                }
                                            } else {
                                                // Errors that carry no server status get a generic
                                                // failed-data message, and the stack trace is
                                                // printed.
                                                showInfo(R.string.util_toast_failed_get_data);
                                                throwable.printStackTrace();
                                            }
                                        }}
                                }
                            }
                    );
        }
    }


    private HoaStateDataModel getHoaStateDataModel() {
        return mHoaStateDataModel;
    }

    /**
     * Gives the string resource id for the record screen title.
     */
    @NonNull
    @StringRes
    private int getTitleStringResId() {
        return R.string.hoa_record_title_string;
    }

    /**
     * Cancelling after the parent detach stops callbacks from reaching a view that is no longer
     * attached.
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);

        if (mSubscription != null && !mSubscription.isUnsubscribed())
            mSubscription.unsubscribe();
    }

    public List<HoaStateBean> getHoaStateBeanList() {
        return mHoaStateBeanList;
    }

    /**
     * Reads from the stored list, so it fails before the first successful load or when the
     * position is out of range.
     */
    public HoaStateBean getHoaStateBean8Position(int position) {
        return mHoaStateBeanList.get(position);
    }

    /**
     * Passes the record at the position to the view as the selected item.
     */
    public void selectRepairState(int position) {
        HoaStateBean lBuzText = getHoaStateBean8Position(position);
        getView().showSelectedRepairStateUiAction(lBuzText);
    }

    /**
     * Needs a completed load, because the stored list is null before then.
     */
    public int getRepairStateListSize() {
        return mHoaStateBeanList.size();
    }


}
