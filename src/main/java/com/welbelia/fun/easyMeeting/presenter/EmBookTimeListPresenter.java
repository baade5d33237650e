/*
 * Reads a room's booking times for one period once the user is signed in, keeps the list, and
 * tells the view whether it is empty, found or failed. Each call cancels the one before, so only
 * the newest period's answer reaches the view. The four arguments go back to the view unchanged,
 * so it knows which question was answered. Errors go first through the common handler, then "no
 * element" or state code 2003 counts as empty, and anything else fails with a message; detaching
 * cancels a running read.
 */
package com.welbelia.fun.easyMeeting.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.easyMeeting.R;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.welbelia.fun.easyMeeting.model.EmDataManager;
import com.welbelia.fun.easyMeeting.model.EmServerInterface;
import com.welbelia.fun.easyMeeting.model.bean.EmBookTimeListBean;
import com.welbelia.fun.easyMeeting.view.inter.EmBookTimeListView;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * The booking times of a meeting room (GetMRBookingTime) for a period: for a room with set periods
 * the day's periods and whether each can still be booked; for a room booked freely the bookings
 * that take part of the period asked for (none: the period is free). The view gets back the
 * period and the two flags it asked with.
 */
public class EmBookTimeListPresenter extends BasePresenter<EmBookTimeListView> {

    private final long mMeetingRoomId;
    /**
     * Holds the last answer. It is reset to an empty list on the errors treated as empty, and kept
     * as it was on any other failure.
     */
    private ArrayList<EmBookTimeListBean> mEmBookTimeListBeen;
    private Subscription mSubscription;

    public EmBookTimeListPresenter(long meetingRoomId) {
        mMeetingRoomId = meetingRoomId;
    }

    /**
     * @param bookingStartTime       start of the period (ISO date-time)
     * @param bookingEndTime         end of the period
     * @param isChoosingStartEndMode the booker chooses start and end (free booking)
     * @param isSettingEndTime       the end time just chosen is to be checked
     */
    public void getBookTimeList(final String bookingStartTime, final String bookingEndTime,
                                final boolean isChoosingStartEndMode, final boolean isSettingEndTime) {
        // Without a view there is nothing to show and no login to ask for, so no request starts.
        if (!isViewAttached()) {
            return;
        }
        // The earlier read is cancelled so a slow answer for an old period cannot overwrite a
        // newer one, as when a start and then an end are chosen in quick succession.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        getView().showLoadingEmAvailableTimeUi();
        // Each user the login action emits becomes a times request carrying that user's token, so
        // the room is asked about only once login has given a user.
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<ArrayList<EmBookTimeListBean>>>() {
                    @Override
                    public Observable<ArrayList<EmBookTimeListBean>> call(UserInterface userInterface) {
                        EmServerInterface.GetMRBookingTimeArg lArg = new EmServerInterface.GetMRBookingTimeArg(
                                userInterface.getUserToken(), mMeetingRoomId, bookingStartTime, bookingEndTime);
                        return EmDataManager.sEmDataModel.getAvailableTimeObservable(lArg);
                    }
                })
                .subscribe(new Action1<ArrayList<EmBookTimeListBean>>() {
                    @Override
                    public void call(ArrayList<EmBookTimeListBean> emBookTimeListBeen) {
                        // The view may have gone while the request ran; the answer is then dropped
                        // and the kept list left unchanged.
                        if (!isViewAttached()) {
                            return;
                        }
                        mEmBookTimeListBeen = emBookTimeListBeen;
                        if (emBookTimeListBeen.isEmpty()) {
                            getView().showEmptyEmAvailableTimeUi(bookingStartTime, bookingEndTime, isChoosingStartEndMode, isSettingEndTime);
                        } else {
                            getView().showEmAvailableTimeUi(bookingStartTime, bookingEndTime, isChoosingStartEndMode, isSettingEndTime);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // The common handler has already dealt with the error, so only the fail
                        // state is still needed.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailEmAvailableTimeUi(bookingStartTime, bookingEndTime, isChoosingStartEndMode, isSettingEndTime);
                        } else if (throwable instanceof NoSuchElementException || (throwable instanceof ErrorCodeException
                                && 2003 == ((ErrorCodeException) throwable).getRequestStatus().getStateCode())) {
                            // "No element" or state code 2003 shows the period as empty rather
                            // than failed. The list is reset so getEmBookTimeListBeen does not
                            // hand back the previous period's times.
                            mEmBookTimeListBeen = new ArrayList<>();
                            getView().showEmptyEmAvailableTimeUi(bookingStartTime, bookingEndTime, isChoosingStartEndMode, isSettingEndTime);
                        } else {
                            getView().showFailEmAvailableTimeUi(bookingStartTime, bookingEndTime, isChoosingStartEndMode, isSettingEndTime);
                            if (throwable instanceof ErrorCodeException) {
                                RequestStatus lRequestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                                // Bad-authority codes are left to the view; only other codes show
                                // the server's message.
                                if (!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lRequestStatus)) {
                                    showInfo(lRequestStatus.getStateMsg());
                                }
                            } else {
                                // Not a server code, so a generic failed-to-get-data message is
                                // shown and the trace printed.
                                showInfo(R.string.util_toast_failed_get_data);
                                throwable.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * @return the times read last, null before any is read
     */
    public ArrayList<EmBookTimeListBean> getEmBookTimeListBeen() {
        return mEmBookTimeListBeen;
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancels the running read so no answer arrives for a view that has gone.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
