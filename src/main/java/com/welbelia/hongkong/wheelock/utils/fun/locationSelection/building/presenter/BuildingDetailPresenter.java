/*
 * Loads the detail of one building, identified by the id given to the constructor, and moves the
 * attached view through loading, success, empty and failure states. A call to updateBuildingDetail
 * starts the request. On success the bean is stored in mBuildingBean, and callers read it through
 * getBuildingBean once the view has been told the detail is ready. An optional listener gets the
 * raw outcome of each request. detachView cancels the latest request so that no callback reaches a
 * view that is gone.
 */
package com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.model.BuildingDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.model.BuildingServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.model.bean.BuildingBean;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.view.inter.BuildingDetailView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class BuildingDetailPresenter extends BasePresenter<BuildingDetailView> {

    private String mBuildingId;
    private Subscription mSubscription;
    /**
     * Package-private and set only on success while a view is attached, so it stays null before
     * the first successful load or if the view detached before the result arrived.
     */
    BuildingBean mBuildingBean;
    private OnBuildingDetailListener mListener;

    /**
     * The argument is stored as the building id and sent with every detail request.
     */
    public BuildingDetailPresenter(String patrolAreaId) {
        mBuildingId = patrolAreaId;
    }

    /**
     * Does nothing without an attached view; mSubscription keeps only the latest call's
     * subscription, which is the one detachView cancels.
     */
    public void updateBuildingDetail() {
        if (isViewAttached()) {

            getView().showLoadingBuildingDetailUi();

            BuildingServerInterface.GetBuildingDetailArg lArg =
                    new BuildingServerInterface.GetBuildingDetailArg(mBuildingId);

            mSubscription = BuildingDataManager.sBuildingDataModel
                    .getBuzObjDetailObservable(lArg).Observable()
                    .subscribe(new Action1<BuildingBean>() {
                        @Override
                        public void call(BuildingBean buildingBean) {
                            // The listener is notified before the view check, so it still receives
                            // the result after the view has detached.
                            if (mListener != null) {
                                mListener.onGetBuildingDetailSucc(buildingBean);
                            }
                            if (isViewAttached()) {
                                mBuildingBean = buildingBean;
                                getView().showBuildingDetailUi();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (mListener != null) {
                                mListener.onGetBuildingDetailFail(throwable);
                            }
                            if (isViewAttached()) {
                                // Order matters: the shared utility handles common exceptions
                                // first, NoSuchElementException is shown as the empty state, an
                                // ErrorCodeException shows the server's state message, and
                                // anything else shows a generic failed-to-get-data toast.
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    getView().showFailBuildingDetailUi();
                                }
                                else if (throwable instanceof NoSuchElementException) {
                                    getView().showEmptyBuildingDetailUi();
                                } else {
                                    getView().showFailBuildingDetailUi();
                                    if (throwable instanceof ErrorCodeException) {
                                        ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                        RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                        lRequestStatus.getStateCode();
                                        String lStateMsg = lRequestStatus.getStateMsg();
                                        showInfo(lStateMsg);
                                    } else {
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
     * Lets a caller observe the outcome without being the attached view; the callbacks are
     * optional because both call sites check for null.
     */
    public interface OnBuildingDetailListener {
        void onGetBuildingDetailSucc(BuildingBean result);

        void onGetBuildingDetailFail(Throwable error);
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Unsubscribing stops a request that is still in flight from calling back after the view
        // is gone.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public BuildingBean getBuildingBean() {
        return mBuildingBean;
    }

    /**
     * Returns this so the listener can be set in the same expression that creates the presenter.
     */
    public BuildingDetailPresenter setListener(OnBuildingDetailListener listener) {
        mListener = listener;
        return this;
    }
}
