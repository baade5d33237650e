/*
 * Deletes a floor on the server and reports success through an optional listener. deleteFloor
 * builds the request from FloorDataManager.sFloorDataModel and hooks the loading dialog to the
 * network calls. It then subscribes with a success action and the error action from getOnError. No
 * request is made unless the view is attached, and detachView cancels the stored request.
 */
package com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.presenter;

import android.support.annotation.NonNull;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.model.FloorDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.model.FloorServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.model.bean.ResultTypeBean;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.view.inter.FloorOperationsView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class FloorOperationPresenter extends BasePresenter<FloorOperationsView> {

    /**
     * Replaced by each deleteFloor call, so detachView can cancel only the most recent request.
     */
    private Subscription mSubscription;
    /**
     * May stay null; a successful delete then only dismisses the dialog.
     */
    private FloorOperationListener mListener;

    /**
     * floorId is final because the success action hands it back to the listener once the request
     * returns.
     */
    public void deleteFloor(final String floorId) {
        if (isViewAttached()) {
            mSubscription= FloorDataManager.sFloorDataModel
            .deleteBuzObjResultObservable(new FloorServerInterface.DeleteFloorArg(floorId))
                    .setBeforeHook4Network(true, new Action1<HttpRequestable>() {
                        @Override
                        public void call(HttpRequestable httpRequestable) {

                            showLoadingDialog();

                        }
                    })
                    .setAfterHook4Network(true, new Action1<ResultTypeBean>() {
                        @Override
                        public void call(ResultTypeBean resultTypeBean) {
                            dismissLoadingDialog();
                        }
                    })
                    .Observable()
                    .doOnError(new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                        }
                    })
                    .subscribe(new Action1<ResultTypeBean>() {
                        @Override
                        public void call(ResultTypeBean resultTypeBean) {
                            // Success is reported only while the view is attached; otherwise the
                            // result is dropped and the listener is not called.
                            if (isViewAttached()) {
                                //dismissLoadingDialog
                                dismissLoadingDialog();
                                //callback
                                if(mListener!=null){
                                    mListener.deleteFloorSucc(floorId);
                                }
                            }
                        }
                    }, getOnError());
        }
    }

    @NonNull
    private Action1<Throwable> getOnError() {
        return new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (isViewAttached()) {
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    dismissLoadingDialog();
                                } else if (throwable instanceof NoSuchElementException) {
                                    dismissLoadingDialog();
                                } else {
                                    //网络数据获取失败
                                    dismissLoadingDialog();

                                    if (throwable instanceof ErrorCodeException) {
                                        ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                        RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                        int lStateCode = lRequestStatus.getStateCode();
                                        String lStateMsg = lRequestStatus.getStateMsg();
                                        showInfo(lStateMsg);
                                    } else {
                                        showInfo(R.string.util_toast_failed_get_data);
                                        throwable.printStackTrace();
                                    }
                                }
                            }
                        }
                    };
    }


    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        //if Subscription is not null,then unsubscribe Subscription
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public void setListener(FloorOperationListener listener) {
        mListener = listener;
    }

    /**
     * Callbacks to the owner of this presenter; deleteFloorSucc receives the same id that was
     * passed to deleteFloor.
     */
    public interface FloorOperationListener{
        void setDefaultFloorSucc(String floorId);
        void deleteFloorSucc(String floorId);
    }
}
