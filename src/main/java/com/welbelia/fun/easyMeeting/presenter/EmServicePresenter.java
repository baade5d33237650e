/*
 * Reads a room's service categories after login, keeps them, tells the view whether they are
 * empty, found or failed, and holds the ids ticked on the service page. The ticked list starts as
 * a copy of the draft's ids, read from the local database through LitePal, and changes only
 * through its setter. This class never writes it back into the draft. getEmAddServiceJsonBeen
 * matches the draft's ids against the categories read last, so getEmServiceList must have
 * succeeded before it returns anything. Each read cancels the one before, and detaching cancels a
 * running read.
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
import com.welbelia.fun.easyMeeting.model.bean.EmBookInfo1Bean;
import com.welbelia.fun.easyMeeting.model.bean.EmServiceBean;
import com.welbelia.fun.easyMeeting.model.bean.EmServiceEntityBean;
import com.welbelia.fun.easyMeeting.view.inter.EmServiceView;

import org.litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * The services of a meeting room (GetMRAddedService), by category: the basic ones (type 1) or the
 * value-added ones (type 2), of the room or, with an order, of that booking. While a booking is
 * being made, the value-added services ticked on the service page are kept as a list of ids until
 * they are confirmed into the booking draft (EmBookInfo1Bean); getEmAddServiceJsonBeen gives the
 * services of the draft, with their prices, for the fee.
 */
public class EmServicePresenter extends BasePresenter<EmServiceView> {

    private final long mMeetingRoomId;
    /**
     * Sent with every service request; 0 while the booking is still being made.
     */
    private final long mOrdersId;
    private ArrayList<EmServiceBean> mEmServiceBeen;
    /**
     * Null until the getter first fills it from the draft. A setter call replaces it as a whole.
     */
    private ArrayList<String> mCurrentMeetingRoomValueAddedServiceIdList;
    private Subscription mSubscription;

    public EmServicePresenter(long meetingRoomId, long ordersId) {
        mMeetingRoomId = meetingRoomId;
        mOrdersId = ordersId;
    }

    /**
     * @param serviceType GetMRAddedServiceArg.SERVICE_TYPE_1_BASE or SERVICE_TYPE_2_VALUE_ADDED
     */
    public void getEmServiceList(final int serviceType) {
        if (!isViewAttached()) {
            return;
        }
        // The earlier read is cancelled, so after a quick switch between basic and value-added
        // services only the newest type's answer is stored.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        getView().showLoadingEmServiceUi();
        // Each user the login action emits becomes a service request carrying that user's token.
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<ArrayList<EmServiceBean>>>() {
                    @Override
                    public Observable<ArrayList<EmServiceBean>> call(UserInterface userInterface) {
                        EmServerInterface.GetMRAddedServiceArg lArg = new EmServerInterface.GetMRAddedServiceArg(
                                userInterface.getUserToken(), mMeetingRoomId, mOrdersId, serviceType);
                        return EmDataManager.sEmDataModel.getEmServiceObservable(lArg);
                    }
                })
                .subscribe(new Action1<ArrayList<EmServiceBean>>() {
                    @Override
                    public void call(ArrayList<EmServiceBean> emServiceBeen) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Stored even when empty, so getEmAddServiceJsonBeen then matches nothing.
                        mEmServiceBeen = emServiceBeen;
                        if (emServiceBeen.isEmpty()) {
                            getView().showEmptyEmServiceUi();
                        } else {
                            getView().showEmServiceUi();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            // The common handler has already dealt with the error, so only the
                            // fail state is shown.
                            getView().showFailEmServiceUi();
                        } else if (throwable instanceof NoSuchElementException || (throwable instanceof ErrorCodeException
                                && 2003 == ((ErrorCodeException) throwable).getRequestStatus().getStateCode())) {
                            // "No element" or code 2003 counts as no services. The list is reset
                            // so services of an earlier read are not reused for the fee.
                            mEmServiceBeen = new ArrayList<>();
                            getView().showEmptyEmServiceUi();
                        } else {
                            getView().showFailEmServiceUi();
                            if (throwable instanceof ErrorCodeException) {
                                RequestStatus lRequestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                                // Bad-authority codes are left to the view; other codes show the
                                // server's message.
                                if (!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lRequestStatus)) {
                                    showInfo(lRequestStatus.getStateMsg());
                                }
                            } else {
                                // Not a server code, so a generic message is shown and the trace
                                // printed.
                                showInfo(R.string.util_toast_failed_get_data);
                                throwable.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * @return the service categories read last, null before they are read
     */
    public ArrayList<EmServiceBean> getEmServiceBeen() {
        return mEmServiceBeen;
    }

    /**
     * The value-added services of the booking draft among those read, in the order read; empty
     * before the services are read or when none is chosen.
     */
    public ArrayList<EmServiceEntityBean> getEmAddServiceJsonBeen() {
        ArrayList<EmServiceEntityBean> lChosen = new ArrayList<>();
        // The draft is the first EmBookInfo1Bean row in the local database; with no row saved,
        // nothing counts as chosen.
        EmBookInfo1Bean lEmBookInfo1Bean = DataSupport.findFirst(EmBookInfo1Bean.class);
        ArrayList<String> lChosenIds = lEmBookInfo1Bean == null ? null : lEmBookInfo1Bean.getMeetingRoomValueAddedServiceIdList();
        // A missing side gives an empty list, never null, so callers can iterate the result at
        // once.
        if (mEmServiceBeen == null || lChosenIds == null || lChosenIds.isEmpty()) {
            return lChosen;
        }
        for (EmServiceBean lEmServiceBean : mEmServiceBeen) {
            if (lEmServiceBean.getMeetingRoomServiceEntity() == null) {
                // A category whose service list is null is skipped rather than failing the whole
                // match.
                continue;
            }
            for (EmServiceEntityBean lEntity : lEmServiceBean.getMeetingRoomServiceEntity()) {
                // contains compares the ids as text with equals. An id in the draft that is not
                // among the services read is left out. An id found in two categories is added
                // twice. Example: draft ids ["5","9"] with services 5 and 7 read gives only
                // service 5.
                if (lChosenIds.contains(lEntity.getMeetingRoomValueAddedServiceId())) {
                    lChosen.add(lEntity);
                }
            }
        }
        return lChosen;
    }

    /**
     * The ids ticked on the service page; it starts from the ids of the booking draft.
     */
    public ArrayList<String> getCurrentMeetingRoomValueAddedServiceIdList() {
        if (mCurrentMeetingRoomValueAddedServiceIdList == null) {
            // Filled only once, on first use, as a copy of the draft's ids, so ticking boxes
            // changes this list and not the draft.
            mCurrentMeetingRoomValueAddedServiceIdList = new ArrayList<>();
            EmBookInfo1Bean lEmBookInfo1Bean = DataSupport.findFirst(EmBookInfo1Bean.class);
            if (lEmBookInfo1Bean != null && lEmBookInfo1Bean.getMeetingRoomValueAddedServiceIdList() != null) {
                mCurrentMeetingRoomValueAddedServiceIdList.addAll(lEmBookInfo1Bean.getMeetingRoomValueAddedServiceIdList());
            }
        }
        return mCurrentMeetingRoomValueAddedServiceIdList;
    }

    public void setCurrentMeetingRoomValueAddedServiceIdList(ArrayList<String> currentMeetingRoomValueAddedServiceIdList) {
        // Keeps the caller's list itself, not a copy, so later changes the caller makes to it show
        // here.
        mCurrentMeetingRoomValueAddedServiceIdList = currentMeetingRoomValueAddedServiceIdList;
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancels a running read so no answer reaches a page that has gone.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
