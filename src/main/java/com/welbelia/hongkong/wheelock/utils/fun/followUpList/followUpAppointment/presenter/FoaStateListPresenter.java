/*
 * Loads the list of appointment records shown under a fixed title and keeps it for the view's
 * adapter. updateRepairStateList sets the title and then fetches the list through
 * FoaStateDataModel. It shows a loading state only when no list is held yet. The result drives the
 * list, empty or fail state. Items are read back by position, and a selection is reported to the
 * view as a bean. Detaching cancels the pending request.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.FoaServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.FoaStateDataModel;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaStateBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.FoaStateListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class FoaStateListPresenter extends BasePresenter<FoaStateListView> {
    /**
     * Null until the first successful load. It doubles as the "never loaded" flag for the loading
     * state and is required by the by-position accessors and getRepairStateListSize.
     */
    List<FoaStateBean> mFoaStateBeanList;
    private Subscription mSubscription;
    private FoaStateDataModel mFoaStateDataModel = new FoaStateDataModel();

    public void updateRepairStateList() {
        @StringRes int lTitleStr = getTitleStringResId();
        getView().showTitleUi(lTitleStr);
        if (isViewAttached()) {
            // On a refresh after a successful load, the previous list stays on screen instead of a
            // loading state.
            if (mFoaStateBeanList == null) {
                getView().showLoadingRepairStateListUi();
            }
            FoaServerInterface.GetFoaStateListArg lGetBuzObjListArg = new FoaServerInterface.GetFoaStateListArg("");
            // The new subscription replaces the stored one. Only the latest one is cancelled in
            // detachView.
            mSubscription = getFoaStateDataModel().getRepairStateListObservable(lGetBuzObjListArg)
                    .subscribe(new Action1<List<FoaStateBean>>() {
                                   @Override
                                   public void call(List<FoaStateBean> foaStateBeanList) {
                                       if (isViewAttached()) {
                                           // Each successful result replaces the whole list before
                                           // the view redraws it.
                                           mFoaStateBeanList = foaStateBeanList;
                                           getView().showRepairStateListUi();
                                       }
                                   }
                               },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    if (isViewAttached()) {
                                        // After the common handler has dealt with an exception,
                                        // the list still shows its fail state.
                                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                            getView().showFailRepairStateListUi();
                                        } else {
                                            // An empty result shows the empty state with no
                                            // message.
                                            if (throwable instanceof NoSuchElementException) {// 没有数据
                                                getView().showEmptyRepairStateListUi();
                                            } else {
                                                getView().showFailRepairStateListUi();

                                                // A server error shows the server's message. Any
                                                // other error shows the generic failed-to-get-data
                                                // toast and prints the stack trace.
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
                                }
                            });
        }
    }

    private FoaStateDataModel getFoaStateDataModel() {
        return mFoaStateDataModel;
    }

    @NonNull
    @StringRes
    private int getTitleStringResId() {
        return R.string.hoa_record_title_string;
    }


    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancelling after the base detach stops a late result from updating a view that is gone.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }


    public List<FoaStateBean> getFoaStateBeanList() {
        return mFoaStateBeanList;
    }

    /**
     * Indexes straight into the held list. It needs a loaded list and a position in range,
     * otherwise it throws.
     */
    public FoaStateBean getFoaStateBean8Position(int position) {
        return mFoaStateBeanList.get(position);
    }

    public void selectRepairState(int position) {
        FoaStateBean lFoaStateBean8Position = getFoaStateBean8Position(position);
        getView().showSelectedRepairStateUiAction(lFoaStateBean8Position);
    }


    public int getRepairStateListSize() {
        return mFoaStateBeanList.size();
    }
}
