/*
 * Deletes a building through the building data model and reports success to an optional listener.
 * Hooks on the network request show a loading dialog before it is sent and dismiss it afterwards.
 * The success path dismisses the dialog again and passes the same id back to the listener.
 * Failures go through the shared getOnError handler, which always closes the dialog and picks
 * which message to show.
 */
package com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.presenter;

import android.support.annotation.NonNull;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.model.BuildingDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.model.BuildingServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.model.bean.ResultTypeBean;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.view.inter.BuildingOperationsView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class BuildingOperationPresenter extends BasePresenter<BuildingOperationsView
        >{
    /**
     * Optional; while it is null a successful delete is not reported anywhere.
     */
    private BuildingOperationListener mListener;
    private Subscription mSubscription;

    /**
     * Does nothing when the view is detached. Each call overwrites mSubscription, so detachView
     * cancels only the most recent delete.
     */
    public void deleteBuilding(final String patrolAreaId){
        if(isViewAttached()){
            mSubscription = BuildingDataManager.sBuildingDataModel.deleteBuzObjResultObservable(new BuildingServerInterface.DeleteBuildingArg(patrolAreaId))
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
                        public void call(ResultTypeBean resultTypeBeanResultTypeBeanBaseResult) {
                            if(isViewAttached()){
                                dismissLoadingDialog();
                                if(mListener != null){
                                    // Reports the id that was passed in, not anything read from
                                    // the result bean.
                                    mListener.deleteBuildingSucc(patrolAreaId);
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
                    }
                    else {
                        if (throwable instanceof NoSuchElementException) {
                            dismissLoadingDialog();
                        }
                        else {
                            dismissLoadingDialog();
                            if (throwable instanceof ErrorCodeException) {
                                ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;

                                RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();

                                int lStateCode = lRequestStatus.getStateCode();
                                String lStateMsg = lRequestStatus.getStateMsg();

                                showInfo(lStateMsg);
                            }
                            else {
                                showInfo(R.string.util_toast_failed_get_data);
                                throwable.printStackTrace();
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * Cancels the last delete request so its callbacks no longer run after the view leaves.
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if(mSubscription != null && !mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
        }
    }
    public void setListener(BuildingOperationListener listener){
        mListener = listener;
    }

    /**
     * The callback for delete results; in this presenter only deleteBuildingSucc is called.
     */
    public interface BuildingOperationListener{
        void setDefaultBuildingSucc(String buildingId);

        void deleteBuildingSucc(String buildingId);
    }
}
