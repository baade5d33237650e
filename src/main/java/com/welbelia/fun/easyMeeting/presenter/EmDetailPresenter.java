/*
 * Loads one room's detail and, next to it, the room's pictures through a child presenter.
 * updateEmDetail starts both. The pictures report to the view on their own, while the detail is
 * kept and shown, or the view gets an empty or failed state. Unlike the booking reads, the detail
 * request needs no login and carries no token. Detaching detaches the picture child and cancels
 * the detail read.
 */
package com.welbelia.fun.easyMeeting.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.easyMeeting.R;
import com.welbelia.fun.easyMeeting.model.EmDataManager;
import com.welbelia.fun.easyMeeting.model.EmServerInterface;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.welbelia.fun.easyMeeting.model.bean.EmMeetingRoomListBean;
import com.welbelia.fun.easyMeeting.view.inter.EmDetailView;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

/**
 * One meeting room (GetMeetingRoomDetails) and its pictures (type 3). The room is read from the
 * server each time the page asks, so its booking settings and server time are current.
 */
public class EmDetailPresenter extends BasePresenter<EmDetailView> {

    private final long mMeetingRoomId;
    private final EmImageListPresenter mEmImageListPresenter;
    /**
     * Kept for the page to read after showEmDetailUi; a failed read leaves it as it was.
     */
    private EmMeetingRoomListBean mEmMeetingRoomListBean;
    private Subscription mSubscription;

    public EmDetailPresenter(long meetingRoomId) {
        mMeetingRoomId = meetingRoomId;
        // Pictures of type 3 keyed by this room's id, so the pictures always belong to the room
        // shown.
        mEmImageListPresenter = new EmImageListPresenter(EmServerInterface.GetImageListArg.IMAGE_TYPE_3_MEETING_ROOM_DETAIL, meetingRoomId);
    }

    @Override
    public void attachView(EmDetailView view) {
        super.attachView(view);
        mEmImageListPresenter.attachView(view);
    }

    public EmImageListPresenter getEmImageListPresenter() {
        return mEmImageListPresenter;
    }

    /**
     * @return the room read last, null before it is read
     */
    public EmMeetingRoomListBean getEmMeetingRoomListBean() {
        return mEmMeetingRoomListBean;
    }

    public void updateEmDetail() {
        if (!isViewAttached()) {
            return;
        }
        // The pictures are asked for first and run on their own subscription, so a failed detail
        // read does not stop them, and their states arrive on the view separately.
        mEmImageListPresenter.getEmImageList();
        getView().showLoadingEmDetailUi();
        EmServerInterface.GetMeetingRoomDetailsArg lArg = new EmServerInterface.GetMeetingRoomDetailsArg(mMeetingRoomId);
        // setMode is applied to the model source before Observable() is taken from it, so the
        // stream subscribed here follows MODE_N.
        mSubscription = EmDataManager.sEmDataModel.getBuzObjDetailObservable(lArg)
                .setMode(ModelSource.MODE_N)
                .Observable()
                .subscribe(new Action1<EmMeetingRoomListBean>() {
                    @Override
                    public void call(EmMeetingRoomListBean emMeetingRoomListBean) {
                        // Stored only while a view is attached; an answer after detaching is
                        // dropped.
                        if (isViewAttached()) {
                            mEmMeetingRoomListBean = emMeetingRoomListBean;
                            getView().showEmDetailUi();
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
                            getView().showFailEmDetailUi();
                        } else if (throwable instanceof NoSuchElementException) {
                            // "No element" in the answer is shown as the empty state, not as a
                            // failure, and with no message.
                            getView().showEmptyEmDetailUi();
                        } else {
                            getView().showFailEmDetailUi();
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

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // false whatever the page retains, so the picture read is cancelled along with the detail
        // read.
        mEmImageListPresenter.detachView(false);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
