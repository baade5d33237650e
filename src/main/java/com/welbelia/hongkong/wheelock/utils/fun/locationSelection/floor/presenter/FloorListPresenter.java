/*
 * Presents an in-memory list of floors and drives a nested unit-list presenter for whichever floor
 * is selected. updateFloorList stores the given floors, shows the list and selects the first
 * floor. selectFloor then passes that floor's units to the nested UnitListPresenter. This class is
 * also that presenter's UnitListView, so each unit callback is forwarded to the same
 * FloorListView. attachView and detachView attach and detach both presenters together.
 */
package com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.presenter;

import android.support.annotation.Nullable;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.model.bean.FloorBean;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.view.inter.FloorListView;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.model.bean.UnitBean;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.presenter.UnitListPresenter;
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

/**
 * 过滤出楼层的视图及操作
 *
 */

public class FloorListPresenter extends BasePresenter<FloorListView> implements UnitListView {
    /**
     * Null until updateFloorList's success handler runs, and it holds the caller's list itself
     * rather than a copy.
     */
    List<FloorBean> mFloorBeanList;//所有楼层
    private Subscription mSubscription;
    /**
     * Created with the presenter and reused across attach cycles; it reports back through this
     * class's UnitListView methods.
     */
    private UnitListPresenter mUnitListPresenter = new UnitListPresenter();
    private FloorBean mSelectedFloorBean;


    @Override
    public void attachView(FloorListView interfaceView) {
        super.attachView(interfaceView);
        // Passing this makes unit events arrive at the forwarding methods below, which hand them
        // to the floor view.
        mUnitListPresenter.attachView(this);
    }

    public void updateFloorList(ArrayList<FloorBean> floorBeen) {
        if (isViewAttached()) {
            // Observable.just emits the given list once with no scheduler, so the success handler
            // runs during subscribe and mSubscription refers to a stream that has already
            // completed.
            mSubscription = Observable.just(floorBeen)
                    .subscribe(new Action1<List<FloorBean>>() {
                        @Override
                        public void call(List<FloorBean> floorBeans) {
                            if (isViewAttached()) {
                                mFloorBeanList = floorBeans;
                                getView().showFloorListUi();
                                // Every update resets the selection to the first floor; for an
                                // empty list selectFloor stores null and the unit presenter
                                // receives an empty list.
                                selectFloor(0);

                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (isViewAttached()) {
                                // Checks run in order: exceptions the shared utility handles
                                // itself, then NoSuchElementException as an empty result, then
                                // server error codes whose message is shown, then any other
                                // throwable with a generic toast.
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    getView().showFailFloorListUi();
                                } else if (throwable instanceof NoSuchElementException) {

                                    getView().showEmptyFloorListUi();
                                } else {
                                    //网络数据获取失败

                                    getView().showFailFloorListUi();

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
                    });
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        // Detaching the unit presenter mirrors attachView, which attached it with this class as
        // its view.
        mUnitListPresenter.detachView(retainInstance);
        super.detachView(retainInstance);
        //if Subscription is not null,then unsubscribe Subscription
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }


    public List<FloorBean> getFloorBeanList() {
        // Returns a fresh empty list before any update so callers never get null, but items added
        // to that empty list are not kept.
        return mFloorBeanList == null ? new ArrayList<FloorBean>() : mFloorBeanList;
    }

    @Nullable
    public FloorBean getFloorBean8Position(int position) {
        // Returns null only when no list is set or it is empty; otherwise position must lie in
        // 0..size-1, as List.get throws for anything outside.
        return ((mFloorBeanList == null) || (mFloorBeanList.size() == 0)) ? null : mFloorBeanList.get(position);
    }

    /**
     * Uses getView without an attach check. Example: with floors [A, B], selectFloor(1) stores B,
     * shows it and sends B's units; with no floors it stores null, shows null and sends an empty
     * list.
     */
    public void selectFloor(int position) {
        mSelectedFloorBean = getFloorBean8Position(position);
        getView().showSelectedFloorUiAction(mSelectedFloorBean);
        ArrayList<UnitBean> lUnitBeen = new ArrayList<>();
        // A selected floor replaces the empty default with its own unit list.
        if(mSelectedFloorBean!=null){
             lUnitBeen=mSelectedFloorBean.getUnitInfo();
        }
        mUnitListPresenter.updateUnitList(lUnitBeen);
    }

    /**
     * These four UnitListView callbacks from the nested presenter are passed unchanged to the
     * floor view.
     */
    @Override
    public void showUnitListUi() {
        getView().showUnitListUi();
    }

    @Override
    public void showEmptyUnitListUi() {
        getView().showEmptyUnitListUi();
    }

    @Override
    public void showFailUnitListUi() {
        getView().showFailUnitListUi();
    }

    @Override
    public void showSelectedUnitUiAction(UnitBean pointBean) {
        getView().showSelectedUnitUiAction(pointBean);
    }

    public int getFloorListSize() {
       // Unlike getFloorBeanList this reads the field directly, so it needs updateFloorList to
       // have stored a list first.
       return mFloorBeanList.size();
    }
    public UnitListPresenter getUnitListPresenter() {
        return mUnitListPresenter;
    }

    public FloorBean getSelectedFloorBean() {
        return mSelectedFloorBean;
    }
}
