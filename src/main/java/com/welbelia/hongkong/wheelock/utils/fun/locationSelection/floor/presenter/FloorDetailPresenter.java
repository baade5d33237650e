/*
 * Loads one floor's details from FloorDataManager and reports the result to an optional listener
 * and to the attached FloorDetailView. updateFloorDetail does nothing unless a view is attached.
 * When one is, it shows the loading state, subscribes to the detail observable and keeps the
 * subscription so that detachView can cancel it. On success the bean is cached for getFloorBean
 * before the view is told to show it, which lets FloorEditorPresenter read it inside
 * showFloorDetailUi.
 */
package com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.model.FloorDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.model.FloorServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.model.bean.FloorBean;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.view.inter.FloorDetailView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class FloorDetailPresenter extends BasePresenter<FloorDetailView> {


    /**
     * Fixed at construction, so every updateFloorDetail call requests this same floor.
     */
    private String mFloorId;

    //楼层的详细信息
    FloorBean mFloorBean;
    /**
     * Replaced on each updateFloorDetail call, so detachView cancels only the latest request.
     */
    private Subscription mSubscription;

    private OnFloorDetailListener mListener;


    public FloorDetailPresenter(String mFloorId) {

        this.mFloorId = mFloorId;


    }

    /**
     * 更新楼层的详细参数
     */
    public void updateFloorDetail() {

        if (isViewAttached()) {

            //显示加载的UI
            getView().showLoadingFloorDetailUi();

            //这里是做的网络楼层详细请求
            final FloorServerInterface.GetFloorDetailArg lArg = new FloorServerInterface.GetFloorDetailArg(mFloorId);

            mSubscription = FloorDataManager.sFloorDataModel
                    .getBuzObjDetailObservable(lArg)
                    .Observable()
                    .subscribe(new Action1<FloorBean>() {
                        @Override
                        public void call(FloorBean floorBean) {
                            // The listener is told first, and is told even when no view is
                            // attached.
                            if (mListener != null) {
                                //传递信息
                                mListener.onGetFloorDetailSucc(floorBean);

                            }
                            if (isViewAttached()) {
                                // Cached before showFloorDetailUi so the view can read it through
                                // getFloorBean during that call; when the view is already
                                // detached, nothing is cached.
                                mFloorBean = floorBean;
                                getView().showFloorDetailUi();

                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (mListener != null) {
                                mListener.onGetFloorDetailFail(throwable);

                            }

                            if (isViewAttached()) {

                                // The order matters: errors that ModelSourceExceptionUtils handles
                                // come first, then NoSuchElementException maps to the empty state,
                                // and anything else is shown as a failure.
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    getView().showFailFloorDetailUi();
                                } else if(throwable instanceof NoSuchElementException){
                                    getView().showEmptyFloorDetailUi();
                                } else {

                                    getView().showFailFloorDetailUi();

                                    //获取与另一系统服务端交互状态受限有关的异常
                                    if(throwable instanceof ErrorCodeException) {
                                        ErrorCodeException lErrorCodeException = (ErrorCodeException)throwable;
                                        RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                        int lStateCode = lRequestStatus.getStateCode();
                                        String lStateMsg = lRequestStatus.getStateMsg();
                                        // For server error codes, the server's own state message
                                        // is shown to the user.
                                        showInfo(lStateMsg);
                                    } else{
                                        // Any other error shows a generic toast and prints the
                                        // stack trace.
                                        showInfo(R.string.util_toast_failed_get_data);
                                        throwable.printStackTrace();
                                    }
                                }
                            }
                        }
                    });
        }

    }

    /**
     * 确保没有内存泄露
     *
     * @param retainInstance Set to true if this view is going away permanently (i.e. the user has exited the screen.)
     */
    @Override
    public void detachView(boolean retainInstance) {
        // The view is released first, and then the pending request is cancelled so its callbacks
        // no longer run.
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();

        }
    }








    public FloorBean getFloorBean() {
        return mFloorBean;
    }


    public interface OnFloorDetailListener {
        void onGetFloorDetailSucc(FloorBean lResultBean);
        void onGetFloorDetailFail(Throwable pThrowable);
    }

    /**
     * Returns this so the listener can be set in a chain right after construction.
     */
    public FloorDetailPresenter setListener(OnFloorDetailListener l) {
        mListener = l;
        return this;

    }
}
