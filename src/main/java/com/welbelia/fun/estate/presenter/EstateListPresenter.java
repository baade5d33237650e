/*
 * Loads the estate list for one merchant id through an Rx subscription and moves the attached view
 * through its loading, shown, empty and failed states. updateEstateList shows the loading UI only
 * on the first fetch and stores each list it receives in mEstateBeanList. The position and size
 * accessors then read from that cached list, so they need a successful load first. detachView
 * cancels any request still running and clears the shared data model's caches.
 */
package com.welbelia.fun.estate.presenter;

import com.welbelia.basic.pub.model.bean.EstateBean;
import com.welbelia.fun.estate.model.EstateDataManager;
import com.welbelia.fun.estate.model.EstateServerInterface;
import com.welbelia.fun.estate.view.inter.EstateListView;
import com.welbelia.pay.R;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class EstateListPresenter extends BasePresenter<EstateListView> {

    /**
     * Null until the first successful load, and it also serves as the flag that skips the loading
     * screen on later refreshes.
     */
    List<EstateBean> mEstateBeanList;
    private String mAppMerchantId;

    public EstateListPresenter(String appMerchantId) {
        mAppMerchantId = appMerchantId;
    }

    /**
     * Kept so detachView can cancel a request still in flight; each updateEstateList call replaces
     * it.
     */
    private Subscription mSubscription;

    public void updateEstateList() {
        // With no view there is nothing to report to, so no request is made at all.
        if (isViewAttached()) {
            if (mEstateBeanList == null) {
                getView().showLoadingEstateListUi();
            }
            EstateServerInterface.GetEstateListArg lGetBuzObjListArg = new EstateServerInterface.GetEstateListArg(mAppMerchantId);
            mSubscription = EstateDataManager.sEstateDataModel.getBuzObjListObservable(lGetBuzObjListArg)
                    .Observable()
                    .subscribe(new Action1<List<EstateBean>>() {
                        @Override
                        public void call(List<EstateBean> EstateBean) {
                            // Checked again because the view may detach while the request runs; if
                            // it has, the result is dropped and the cached list stays as it was.
                            if (isViewAttached()) {
                                mEstateBeanList = EstateBean;
                                getView().showEstateListUi();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (isViewAttached()) {
                                // When the shared helper returns true for the error, only the
                                // failure UI is shown here, with no toast.
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    getView().showFailEstateListUi();
                                } else if (throwable instanceof NoSuchElementException) {
                                    getView().showEmptyEstateListUi();
                                } else {
                                    getView().showFailEstateListUi();
                                    // Server errors carry a RequestStatus, and its message is
                                    // shown to the user; any other error gets a generic toast and
                                    // a printed stack trace.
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

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        // Clears all caches of the shared model on every detach, whatever retainInstance is.
        EstateDataManager.sEstateDataModel.destroyAllCache();
    }

    public List<EstateBean> getEstateBeanList() {
        return mEstateBeanList;
    }

    /**
     * Throws if no list has been loaded yet, or if position is outside 0 to size-1.
     */
    public EstateBean getEstateBean8Position(int position) {
        return mEstateBeanList.get(position);
    }

    /**
     * The position follows the order of the loaded list, and the matching bean is handed to the
     * view.
     */
    public void selectEstate(int position) {
        EstateBean lEstateBean8Position = getEstateBean8Position(position);
        getView().showSelectedEstateUiAction(lEstateBean8Position);
    }

    /**
     * Same precondition as the getters above: a list must already be loaded.
     */
    public int getEstateListSize() {
        return mEstateBeanList.size();
    }
}
