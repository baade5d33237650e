/*
 * Puts two child presenters behind one page presenter: the service list, which supplies the fee,
 * and the submit of the booking. attachView hands this page's view to both children, so that view
 * must also be each child's view type. detachView releases both. The page starts calls on each
 * child through its getter.
 */
package com.welbelia.fun.easyMeeting.presenter;

import com.welbelia.fun.easyMeeting.view.inter.EmBookFeeConfirmView;
import com.welbelia.utils.mvp.BasePresenter;

/**
 * The fee confirmation of a booking: the value-added services chosen (EmServicePresenter, for the
 * fee) and the submit of the booking (NaActivitySubmitPropertyContentPresenter), both on this
 * page's view.
 */
public class EmBookFeeConfirmPresenter extends BasePresenter<EmBookFeeConfirmView> {

    private final EmServicePresenter mEmServicePresenter;
    private final NaActivitySubmitPropertyContentPresenter mNaActivitySubmitPropertyContentPresenter = new NaActivitySubmitPropertyContentPresenter();

    /**
     * @param meetingRoomId the room booked
     * @param ordersId      the booking's order, 0 while it is being made
     */
    public EmBookFeeConfirmPresenter(long meetingRoomId, long ordersId) {
        // ordersId goes into every service request, so with an order the services read are those
        // of that booking.
        mEmServicePresenter = new EmServicePresenter(meetingRoomId, ordersId);
    }

    @Override
    public void attachView(EmBookFeeConfirmView view) {
        super.attachView(view);
        // The child gets the same view object, so its loading, empty and fail states are drawn on
        // this page.
        mEmServicePresenter.attachView(view);
        mNaActivitySubmitPropertyContentPresenter.attachView(view);
    }

    public EmServicePresenter getEmServicePresenter() {
        return mEmServicePresenter;
    }

    public NaActivitySubmitPropertyContentPresenter getNaActivitySubmitPropertyContentPresenter() {
        return mNaActivitySubmitPropertyContentPresenter;
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // The children are detached with false whatever the page asks, so the service list's
        // running read is unsubscribed when the page goes.
        mEmServicePresenter.detachView(false);
        mNaActivitySubmitPropertyContentPresenter.detachView(false);
    }
}
