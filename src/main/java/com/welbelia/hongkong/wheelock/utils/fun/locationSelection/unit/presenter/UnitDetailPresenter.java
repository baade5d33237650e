/*
 * Fetches one unit's detail by id and reports the outcome to an optional listener and to the
 * attached view. updateUnitDetail shows loading and subscribes to the model's detail observable,
 * and the two inner actions handle success and failure. A successful result is kept so the view
 * can read it through getUnitBean once showUnitDetailUi is called. detachView cancels the request
 * that is still stored.
 */
package com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.model.UnitDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.model.UnitServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.model.bean.UnitBean;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.view.inter.UnitDetailView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class UnitDetailPresenter
        extends BasePresenter<UnitDetailView> {

    private Subscription mSubscription;
    private String mUnitId;
    /**
     * Null until a success arrives while a view is attached; package-private.
     */
    UnitBean mUnitBean;

    private OnUnitDetailListener mListener;

    public UnitDetailPresenter(String pointId) {
        mUnitId = pointId;
    }

    public void updateUnitDetail() {
        // Without a view nothing is requested, so the listener is not called either.
        if (!isViewAttached()) {
            return;
        }
        getView().showLoadingUnitDetailUi();
        UnitServerInterface.GetUnitDetailArg lArg = new UnitServerInterface.GetUnitDetailArg(mUnitId);

        // Each call replaces the stored subscription, and detachView cancels only the one stored
        // last.
        mSubscription = UnitDataManager.sUnitDataModel.getBuzObjDetailObservable(lArg)
                .Observable()
                .subscribe(
                        this.new Action1_UpdateSucc_DisplayTeamList(),
                        this.new Action1_UpdateFail_DisplayFailUi()
                );
    }

    //refresh
    private class Action1_UpdateSucc_DisplayTeamList implements Action1<UnitBean> {
        @Override
        public void call(UnitBean result) {
            // The listener runs before the view check, so it gets the result even after the view
            // has detached.
            if (mListener != null) {
                mListener.onGetUnitDetailSucc(result);
            }
            if (isViewAttached()) {
                // Stored before showUnitDetailUi so that the view, such as UnitEditorPresenter,
                // can read it from getUnitBean inside that callback.
                mUnitBean = result;
                getView().showUnitDetailUi();
            }
        }
    }

    private class Action1_UpdateFail_DisplayFailUi implements Action1<Throwable> {
        @Override
        public void call(Throwable exception) {
            if (mListener != null) {
                mListener.onGetUnitDetailFail(exception);
            }
            if (isViewAttached()) {
                // When dealCommonException returns true, only the fail UI is shown. Otherwise a
                // NoSuchElementException means there is no detail and shows the empty UI, an
                // ErrorCodeException shows the server's state message, and any other error shows a
                // generic toast and prints its trace.
                boolean lHasCommException = ModelSourceExceptionUtils.dealCommonException(exception, getView());
                if (lHasCommException) {
                    getView().showFailUnitDetailUi();
                } else if (exception instanceof NoSuchElementException) {
                    getView().showEmptyUnitDetailUi();
                } else {
                    getView().showFailUnitDetailUi();
                    if (exception instanceof ErrorCodeException) {
                        ErrorCodeException lErrorCodeException = (ErrorCodeException) exception;
                        RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                        int lStateCode = lRequestStatus.getStateCode();
                        String lStateMsg = lRequestStatus.getStateMsg();
                        showInfo(lStateMsg);
                    } else {
                        showInfo(R.string.util_toast_failed_get_data);
                        exception.printStackTrace();
                    }
                }
            }
        }
    }


    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public UnitBean getUnitBean() {
        return mUnitBean;
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public UnitDetailPresenter setListener(OnUnitDetailListener listener) {
        mListener = listener;
        return this;
    }

    public interface OnUnitDetailListener {
        void onGetUnitDetailFail(Throwable exception);

        void onGetUnitDetailSucc(UnitBean result);
    }
}
