/*
 * Loads one order's details and groups the child presenters that fill the rest of the order detail
 * screen. The constructor builds image-list, order-status-check, position-model and status-change
 * presenters from the order and meeting-room ids. attachView and detachView pass the same view on
 * to each of them, and the payment countdown joins only once setPayOrderCountDownPresenter runs.
 * updateEmOrderDetail asks the view for a logged-in user, requests the detail with that user's
 * token, stores the bean and tells both the view and an optional listener. Both
 * updateEmOrderDetail and setPayOrderCountDownPresenter use getView(), so they should follow
 * attachView.
 */
package com.welbelia.fun.easyMeeting.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.easyMeeting.model.EmDataManager;
import com.welbelia.fun.easyMeeting.model.EmServerInterface;
import com.welbelia.fun.easyMeeting.model.bean.EmOrderListBean;
import com.welbelia.fun.easyMeeting.view.inter.EmOrderDetailView;
import com.welbelia.pay.payOrder.presenter.PayOrderCountDownPresenter;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class EmOrderDetailPresenter extends BasePresenter<EmOrderDetailView> {

    private Subscription mSubscription;

    private EmImageListPresenter mEmImageListPresenter;
    private EmCheckOrderStatusPresenter mEmCheckOrderStatusPresenter;
    private EmPositionModelPresenter mEmPositionModelPresenter;
    private EmOrderStatusChangePresenter mEmOrderStatusChangePresenter;
    /**
     * Stays null until setPayOrderCountDownPresenter is called, so callers of
     * getPayOrderCountDownPresenter and detachView must allow for null.
     */
    private PayOrderCountDownPresenter mPayOrderCountDownPresenter;

    private OnEmDetailListener mListener;

    private long mOrdersId;
    /**
     * The last detail loaded while a view was attached; null until the first successful update.
     */
    EmOrderListBean mEmOrderListBean;


    public EmOrderDetailPresenter(long ordersId , long meetingRoomId) {
        mOrdersId = ordersId;
        // Image type 4 is passed with the order id to the image-list presenter.
        long lImageType4OrderDetail = 4L;
        mEmImageListPresenter = new EmImageListPresenter( lImageType4OrderDetail ,ordersId );
        mEmCheckOrderStatusPresenter = new EmCheckOrderStatusPresenter( String.valueOf( ordersId ) );
        mEmPositionModelPresenter = new EmPositionModelPresenter( meetingRoomId );
        mEmOrderStatusChangePresenter = new EmOrderStatusChangePresenter( ordersId );

    }


    @Override
    public void attachView(EmOrderDetailView view) {
        // The same view is attached to the parent and to all four child presenters, so it must
        // serve each of their view interfaces.
        super.attachView( view );
        mEmImageListPresenter.attachView( view );
        mEmCheckOrderStatusPresenter.attachView( view );
        mEmPositionModelPresenter.attachView( view );
        mEmOrderStatusChangePresenter.attachView( view );
    }


    public EmImageListPresenter getEmImageListPresenter() {
        return mEmImageListPresenter;
    }


    public EmCheckOrderStatusPresenter getEmCheckOrderStatusPresenter() {
        return mEmCheckOrderStatusPresenter;
    }


    public EmPositionModelPresenter getEmPositionModelPresenter() {
        return mEmPositionModelPresenter;
    }

    public EmOrderStatusChangePresenter getEmOrderStatusChangePresenter() {
        return mEmOrderStatusChangePresenter;
    }


    public PayOrderCountDownPresenter getPayOrderCountDownPresenter() {
        return mPayOrderCountDownPresenter;
    }

    public void setPayOrderCountDownPresenter(String orderCreateTime) {
        // Each call replaces the countdown presenter with one built from the given creation time
        // and attaches it to the current view.
        mPayOrderCountDownPresenter = new PayOrderCountDownPresenter( orderCreateTime );
        mPayOrderCountDownPresenter.attachView(getView());
    }

    public void updateEmOrderDetail() {

        if ( isViewAttached() ) {

            // Image loading starts alongside the detail request rather than after it.
            mEmImageListPresenter.getEmImageList();

            getView().showLoadingEmDetailUi();

            // The chain starts from the view's login observable, so the detail request waits for a
            // user and then uses that user's token together with mOrdersId.
            mSubscription = getView()
                    .showUserLoginUiAction()
                    .flatMap(new Func1<UserInterface, Observable<EmOrderListBean>>() {
                        @Override
                        public Observable<EmOrderListBean> call(UserInterface userInterface) {
                            EmServerInterface.GetOrdersDetailsArg lArg =
                                    new EmServerInterface.GetOrdersDetailsArg(
                                            userInterface.getUserToken() ,
                                            mOrdersId
                                    );

                            return EmDataManager.sEmOrderDataModel.getBuzObjDetailObservable( lArg )
                                    .setMode( 2 )
                                    .Observable();
                        }
                    })
                    .subscribe(
                            new Action1<EmOrderListBean>() {
                                @Override
                                public void call(EmOrderListBean orderListBean) {

                                    // The listener is told before the attach check, so it gets the
                                    // result even when no view is attached; the bean is stored
                                    // only when a view is attached.
                                    if(mListener != null) {
                                        mListener.onGetEmDetailSucc(orderListBean);
                                    }

                                    if(isViewAttached()) {
                                        mEmOrderListBean = orderListBean;
                                        getView().showEmDetailUi();
                                    }

                                }
                            } ,
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {

                                    // As on success, the listener hears of the failure first,
                                    // whatever the view state.
                                    if(mListener != null) {
                                        mListener.onGetEmDetailFail( throwable );
                                    }

                                    if(isViewAttached()) {
                                        if(ModelSourceExceptionUtils.dealCommonException(throwable , getView())) {
                                            getView().showFailEmDetailUi();
                                        } else {
                                            // NoSuchElementException shows the empty state with no
                                            // message; every other error shows the failure state,
                                            // with the server's message for ErrorCodeException or
                                            // a generic toast plus a stack trace otherwise.
                                            if(throwable instanceof NoSuchElementException) {
                                                getView().showEmptyEmDetailUi();
                                            } else {
                                                getView().showFailEmDetailUi();
                                                if(throwable instanceof ErrorCodeException) {
                                                    ErrorCodeException lErrorCodeException =
                                                            (ErrorCodeException) throwable;
                                                    RequestStatus lRequestStatus =
                                                            lErrorCodeException.getRequestStatus();

                                                    int lStateCode = lRequestStatus.getStateCode();
                                                    String lStateMsg = lRequestStatus.getStateMsg();
                                                    showInfo(lStateMsg);
                                                } else {
                                                    showInfo(com.welbelia.fun.easyMeeting.R.string.util_toast_failed_get_data);
                                                    throwable.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                    );
        }

    }


    @Override
    public void detachView(boolean retainInstance) {
        super.detachView( retainInstance );
        // Children are detached with false whatever retainInstance was, and the countdown is
        // detached only if it was created.
        mEmImageListPresenter.detachView(false);
        mEmCheckOrderStatusPresenter.detachView(false);
        mEmPositionModelPresenter.detachView(false);
        mEmOrderStatusChangePresenter.detachView(false);
        if ( mPayOrderCountDownPresenter != null ) { mPayOrderCountDownPresenter.detachView(false); }

        // Cancelling stops a pending detail from reaching the listener or the view after detach.
        if ( mSubscription != null && !mSubscription.isUnsubscribed() ) {
            mSubscription.unsubscribe();
        }
    }


    public EmOrderListBean getEmOrderListBean() {
        return mEmOrderListBean;
    }



    /**
     * Returns this so the listener can be set in a chain right after construction.
     */
    public EmOrderDetailPresenter setListener(OnEmDetailListener listener) {
        mListener = listener;
        return this;
    }


    public interface OnEmDetailListener {

        void onGetEmDetailSucc(EmOrderListBean emOrderListBean);

        void onGetEmDetailFail(Throwable throwable);
    }
}
