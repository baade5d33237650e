/*
 * Loads the handover time slots for a chosen date and exposes them by position to the slot list
 * view. updateHoaSlotList first shows a loading state and resolves the logged-in user. It then
 * replaces any running request with a new HoaDataManager query. The subscriber either stores the
 * result and shows the list, or picks one of three outcomes for the failure: a failure screen, an
 * empty screen, or a failure screen with the server's message. The position accessors read the
 * list kept from the last successful load, so they are only usable after showHoaSlotListUi has
 * been called.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaDate;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaSlotBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaSlotListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class HoaSlotListPresenter extends BasePresenter<HoaSlotListView> {

    /**
     * Handle to the slot request in flight; it is cancelled when a new date is requested and when
     * the view detaches.
     */
    private Subscription            mSubscription;
    /**
     * Result of the last successful load; it stays null until the first success, and a failed
     * reload keeps the old list.
     */
    List<HoaSlotBean>               mHoaSlotBeanList;

    /**
     * Does nothing when no view is attached; the user lookup and request happen only while a view
     * is present.
     */
    public void updateHoaSlotList(HoaDate lHoaDate){

        if (isViewAttached()) {
            getView().showLoadingHoaSlotListUi();
            UserInterface mStaffBean;
            try {
               mStaffBean = getView().getUser_2();

            } catch (UserNotLoginException e) {
                getView().showUserNoExistUiAction();
                return ;
            }
            // Cancelling the earlier request keeps a slower reply for a previously chosen date
            // from overwriting the list for the new date.
            if (mSubscription != null && !mSubscription.isUnsubscribed())
                mSubscription.unsubscribe();
            mSubscription = HoaDataManager.GetHandoverHouseList(mStaffBean,lHoaDate)
                    .subscribe(
                            new Action1<List<HoaSlotBean>>() {
                                @Override
                                public void call(List<HoaSlotBean> hoaSlotBeanList) {
                                    // The view can detach before the reply arrives, so every
                                    // callback checks again before touching it.
                                    if (isViewAttached()) {

                                        mHoaSlotBeanList = hoaSlotBeanList;
                                        getView().showHoaSlotListUi();
                                    }

                                }
                            },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    if (isViewAttached()) {
                                        // Failures are tried in order: a true result from the
                                        // shared handler shows the failure UI,
                                        // NoSuchElementException means no slots, and anything else
                                        // shows the failure UI plus extra detail.
                                        if (ModelSourceExceptionUtils.dealCommonException(throwable,getView())) {
                                            getView().showFailHoaSlotListUi();
                                        } else if (throwable instanceof NoSuchElementException) {
                                            getView().showEmptyHoaSlotListUi();

                                        } else {
                                            getView().showFailHoaSlotListUi();
                                            // For a server error code, the server's own status
                                            // message is shown; any other throwable is only
                                            // printed.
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

                                                showInfo(lStateMsg);

                                            } else {
                                                throwable.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }
                    );
        }
    }

    /**
     * Cancelling on detach stops the callbacks from running after the view has gone.
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);

        if (mSubscription != null && !mSubscription.isUnsubscribed())
            mSubscription.unsubscribe();
    }
    public List<HoaSlotBean> getHoaSlotBeanList() {
        return mHoaSlotBeanList;
    }

    /**
     * Reads straight from the stored list, so it fails when nothing has loaded yet or the position
     * is outside the list.
     */
    public HoaSlotBean getHoaSlotBean8Position(int position) {
        return mHoaSlotBeanList.get(position);
    }

    /**
     * Fetches the slot at the position and passes it to the view as the user's choice.
     */
    public void selectHoaSlot(int position) {
        HoaSlotBean lBuzText = getHoaSlotBean8Position(position);
        getView().showSelectedHoaSlotUiAction(lBuzText);
    }

    /**
     * Needs a completed load, because the list is null before the first success.
     */
    public int getHoaSlotListSize() {
        return mHoaSlotBeanList.size();
    }


}
