/*
 * Shows a unit list supplied by the caller and tracks one selected unit. updateUnitList emits the
 * list through Observable.just, so the success action runs before subscribe returns; that action
 * stores the list, asks the view to show it and selects position 0. Selection reads from the
 * stored list and pushes the chosen bean, which can be null, to the view through
 * showSelectedUnitUiAction.
 */
package com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.presenter;

import android.support.annotation.Nullable;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.model.bean.UnitBean;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.view.inter.UnitListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class UnitListPresenter
        extends BasePresenter<UnitListView> {

    private Subscription mSubscription;

    /**
     * Null until the first update made with a view attached; getUnitBeanList returns a new empty
     * list in that case.
     */
    List<UnitBean> mUnitBeanList;
    private UnitBean mSelectedUnitBean;

    /*获取单位信息列表*/
    public void updateUnitList(ArrayList<UnitBean> unitBeen) {
        // Without a view the list is not stored at all.
        if (!isViewAttached()) {
            return;
        }
        mSubscription = Observable.just(unitBeen)
                .subscribe(
                        new Action1<List<UnitBean>>() {
                            @Override
                            public void call(List<UnitBean> unitBeanList) {
                                if (isViewAttached()) {
                                    mUnitBeanList = unitBeanList;
                                    getView().showUnitListUi();

                                    int position = 0;
                                    // The first unit is selected after every load; for an empty or
                                    // null list the view is sent a null selection.
                                    selectUnit(position);
                                }
                            }
                        },
                        new Action1_UpdateFail_DisplayFailUi()
                );
    }

    private class Action1_UpdateFail_DisplayFailUi implements Action1<Throwable> {
        @Override
        public void call(Throwable exception) {
            if (isViewAttached()) {
                // Failures are routed as in the server-backed presenters: common errors show the
                // fail UI, a NoSuchElementException shows the empty UI, a coded error shows its
                // state message, and anything else shows a generic toast.
                boolean lHasCommException = ModelSourceExceptionUtils.dealCommonException(exception, getView());
                if (lHasCommException) {
                    getView().showFailUnitListUi();
                } else if (exception instanceof NoSuchElementException) {
                    getView().showEmptyUnitListUi();
                } else {
                    getView().showFailUnitListUi();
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

    /**
     * Needs a stored list; unlike getUnitBeanList it has no null check.
     */
    public int getUnitListSize() {
        return mUnitBeanList.size();
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public List<UnitBean> getUnitBeanList() {
        return mUnitBeanList == null ? new ArrayList<UnitBean>() : mUnitBeanList;
    }
    @Nullable
    public UnitBean getUnitBean8Position(int position) {
        // Null for a missing or empty list; otherwise position must lie in 0..size-1, so position
        // 3 on a three-item list throws IndexOutOfBoundsException.
        return mUnitBeanList == null || mUnitBeanList.size() == 0 ? null : mUnitBeanList.get(position);
    }


    //select operation
    public void selectUnit(int position) {
        // Calls getView() without a check, so a view must be attached.
        mSelectedUnitBean = getUnitBean8Position(position);
        getView().showSelectedUnitUiAction(mSelectedUnitBean);
    }


    public UnitBean getSelectedUnitBean() {
        return mSelectedUnitBean;
    }
}
