/*
 * Groups the booking-time and seating-layout presenters of the first booking page, both built for
 * the same room. Attaching gives this page's view to both children, and detaching detaches both,
 * so the page manages only this presenter's lifecycle. Calls are started on the children through
 * the getters.
 */
package com.welbelia.fun.easyMeeting.presenter;

import com.welbelia.fun.easyMeeting.view.inter.EmBookInfo1View;
import com.welbelia.utils.mvp.BasePresenter;

/**
 * First page of a booking: the booking times of the room (EmBookTimeListPresenter) and its seating
 * layouts (EmPositionModelPresenter), both on this page's view. The date, time and layout chosen
 * are kept by the page in the booking draft (EmBookInfo1Bean).
 */
public class EmBookInfo1Presenter extends BasePresenter<EmBookInfo1View> {

    private final EmBookTimeListPresenter mEmBookTimeListPresenter;
    private final EmPositionModelPresenter mEmPositionModelPresenter;

    public EmBookInfo1Presenter(long meetingRoomId) {
        // Both children are built for the same room id, so the times and the layouts always
        // describe one room.
        mEmBookTimeListPresenter = new EmBookTimeListPresenter(meetingRoomId);
        mEmPositionModelPresenter = new EmPositionModelPresenter(meetingRoomId);
    }

    @Override
    public void attachView(EmBookInfo1View view) {
        super.attachView(view);
        mEmBookTimeListPresenter.attachView(view);
        mEmPositionModelPresenter.attachView(view);
    }

    public EmBookTimeListPresenter getEmBookTimeListPresenter() {
        return mEmBookTimeListPresenter;
    }

    public EmPositionModelPresenter getEmPositionModelPresenter() {
        return mEmPositionModelPresenter;
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // false regardless of retainInstance, so the time list's running request is unsubscribed
        // when the page goes.
        mEmBookTimeListPresenter.detachView(false);
        mEmPositionModelPresenter.detachView(false);
    }
}
