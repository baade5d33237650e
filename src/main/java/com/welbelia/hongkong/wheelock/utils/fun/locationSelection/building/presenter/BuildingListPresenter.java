/*
 * Loads the logged-in user's buildings and drives a three-level building, floor and unit
 * selection. updateBuildingList waits for a user from the view's login observable and requests
 * that user's building list. It can put an "all" entry at the front of every level, then stores
 * the list and selects the first building. Selecting a building passes its floors to a
 * FloorListPresenter, for which this class acts as the view. Every floor and unit callback is
 * forwarded to this presenter's own view, and the unit presenter is reached through the floor
 * presenter. attachView must run first, because it attaches the child presenter and the update
 * only runs with a view.
 */
package com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.model.BuildingDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.model.BuildingServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.model.bean.BuildingBean;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.view.inter.BuildingListView;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.model.bean.FloorBean;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.presenter.FloorListPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.view.inter.FloorListView;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.model.bean.UnitBean;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.presenter.UnitListPresenter;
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
import rx.functions.Func1;

public class BuildingListPresenter extends BasePresenter<BuildingListView> implements FloorListView {

    /**
     * True by default; it makes the list request use mode 2, and false uses mode 1.
     */
    private boolean mNetworkEveryTime = true;
    /**
     * Package-private and null until the first successful load; the getters and selectBuilding
     * below assume it has been loaded.
     */
    List<BuildingBean> mBuildingBeanList;

    private Subscription mSubscription;

    private BuildingBean mSelectedBuildingBean;

    /**
     * Created along with this presenter and attached in attachView with this object as its view.
     */
    private FloorListPresenter mFloorListPresenter = new FloorListPresenter();

    public void setNetworkEveryTime(boolean networkEveryTime) {
        mNetworkEveryTime = networkEveryTime;
    }

    @Override
    public void attachView(BuildingListView view) {
        super.attachView(view);
        mFloorListPresenter.attachView(this);
    }

    /**
     * The no-argument form always includes the "all" entries.
     */
    public void updateBuildingList() {
        updateBuildingList(true);
    }

    public void updateBuildingList(final boolean isShowAllOption) {


        if (isViewAttached()) {

            // The loading UI appears only before the first load, so a refresh keeps the current
            // list on screen.
            if (mBuildingBeanList == null)
                getView().showLoadingBuildingListUi();

            // flatMap starts one list request for each user the login observable emits; if it
            // emits no user, no request is made and nothing is shown.
            mSubscription = getView()
                    .showUserLoginUiAction()
                    .flatMap(new Func1<UserInterface, Observable<List<BuildingBean>>>() {
                        @Override
                        public Observable<List<BuildingBean>> call(UserInterface user) {
                            BuildingServerInterface.GetBuildingListArg lGetBuzObjListArg = new BuildingServerInterface.GetBuildingListArg(user);
                            int lNetWorkMode = (mNetworkEveryTime ? 2 : 1);
                            return BuildingDataManager.sBuildingDataModel
                                    .getBuzObjListObservable(lGetBuzObjListArg)
                                    .setMode(lNetWorkMode)
                                    .Observable();
                        }
                    })
                    .map(new Func1<List<BuildingBean>, List<BuildingBean>>() {
                        @Override
                        public List<BuildingBean> call(List<BuildingBean> buildingBeen) {
                            // Prepend an "all" entry at building, floor and unit level
                            if (isShowAllOption) {
                                // Every synthetic entry pairs the "N/A" string with this localized
                                // "all" label.
                                String lResourceString = getResourceString(com.welbelia.hongkong.wheelock.utils.R.string.ful_defect_list_all);
                                String lNA = "N/A";
                                for (BuildingBean lBuildingBean : buildingBeen) {
                                    ArrayList<FloorBean> lFloorInfo = lBuildingBean.getFloorInfo();
                                    // Each floor's unit list is replaced by a new list with an
                                    // "all" unit first, for example units [A, B] become [all, A,
                                    // B].
                                    for (FloorBean lFloorBean : lFloorInfo) {
                                        ArrayList<UnitBean> lUnitInfoNew = new ArrayList<>();
                                        ArrayList<UnitBean> lUnitInfo = lFloorBean.getUnitInfo();
                                        lUnitInfoNew.add(new UnitBean(lNA, lResourceString));
                                        lUnitInfoNew.addAll(lUnitInfo);
                                        lFloorBean.setUnitInfo(lUnitInfoNew);
                                    }

                                    // Each building gets a new floor list starting with an "all"
                                    // floor whose only unit is an "all" unit, for example floors
                                    // [1F, 2F] become [all, 1F, 2F].
                                    ArrayList<FloorBean> lFloorInfoNew = new ArrayList<>();
                                    ArrayList<UnitBean> lUnitBeen = new ArrayList<>();
                                    lUnitBeen.add(new UnitBean(lNA, lResourceString));
                                    lFloorInfoNew.add(new FloorBean(lNA, lResourceString, lUnitBeen));
                                    lFloorInfoNew.addAll(lFloorInfo);
                                    lBuildingBean.setFloorInfo(lFloorInfoNew);
                                }

                                // A top-level "all" building holding one "all" floor and one "all"
                                // unit goes first, so three buildings from the server become four
                                // entries.
                                ArrayList<BuildingBean> lBuildingBeen = new ArrayList<>();
                                ArrayList<FloorBean> lFloorBeen = new ArrayList<>();
                                ArrayList<UnitBean> lUnitBeen = new ArrayList<>();
                                lUnitBeen.add(new UnitBean(lNA, lResourceString));
                                lFloorBeen.add(new FloorBean(lNA, lResourceString, lUnitBeen));
                                lBuildingBeen.add(new BuildingBean(lNA, lResourceString, lFloorBeen));
                                lBuildingBeen.addAll(buildingBeen);
                                buildingBeen = lBuildingBeen;

                            }
                            // Without the "all" option the list from the model is returned
                            // unchanged.
                            return buildingBeen;
                        }
                    })
                    .subscribe(new Action1<List<BuildingBean>>() {
                        @Override
                        public void call(List<BuildingBean> buildingBeanList) {
                            if (isViewAttached()) {
                                // The list is stored and shown only while a view is attached; a
                                // late result after detach is dropped.
                                mBuildingBeanList = buildingBeanList;
                                reInitUi();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (isViewAttached()) {
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    getView().showFailBuildingListUi();
                                }
                                else if (throwable instanceof NoSuchElementException) {
                                    getView().showEmptyBuildingListUi();
                                } else {
                                    getView().showFailBuildingListUi();
                                    if (throwable instanceof ErrorCodeException) {
                                        ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                        RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                        int lStateCode = lRequestStatus.getStateCode();
                                        String lStateMsg = lRequestStatus.getStateMsg();
                                        // State code 2003 switches the view to the empty state
                                        // right after the failure state was shown; any other code
                                        // shows the server's state message.
                                        switch (lStateCode) {
                                            case 2003:
                                                getView().showEmptyBuildingListUi();
                                                break;
                                            default:
                                                showInfo(lStateMsg);
                                        }
                                    } else {
                                        showInfo(com.welbelia.hongkong.wheelock.utils.R.string.util_toast_failed_get_data);
                                        throwable.printStackTrace();
                                    }
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Always selects index 0, so it needs at least one building: with the "all" option the list is
     * never empty, but without it an empty list makes get(0) throw.
     */
    public void reInitUi() {
        getView().showBuildingListUi();
        selectBuilding(0);
    }


    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancels a list request still in flight so its callbacks no longer reach the view.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public List<BuildingBean> getBuildingBeanList() {
        return mBuildingBeanList;
    }

    /**
     * Indexes straight into the loaded list, so a position out of range, or any call before the
     * first load, throws.
     */
    public BuildingBean getBuildingBean8Position(int position) {
        return mBuildingBeanList.get(position);
    }

    /**
     * Stores the selection, shows it, then gives its floors to the floor presenter, which reports
     * back through showFloorListUi and showSelectedFloorUiAction below.
     */
    public void selectBuilding(int position) {
        mSelectedBuildingBean = getBuildingBean8Position(position);

        getView().showSelectedBuildingUiAction(mSelectedBuildingBean);

        mFloorListPresenter.updateFloorList(mSelectedBuildingBean.getFloorInfo());
    }


    public int getBuildingListSize() {
        return mBuildingBeanList.size();
    }


    public FloorListPresenter getFloorListPresenter() {
        return mFloorListPresenter;
    }

    /**
     * Floor and unit callbacks from the child presenters are passed straight to this presenter's
     * view, with no attached check.
     */
    @Override
    public void showFloorListUi() {
        getView().showFloorListUi();
    }

    @Override
    public void showEmptyFloorListUi() {
        getView().showEmptyFloorListUi();
    }

    @Override
    public void showFailFloorListUi() {
        getView().showFailFloorListUi();
    }

    @Override
    public void showSelectedFloorUiAction(FloorBean patrolRangeBean) {
        getView().showSelectedFloorUiAction(patrolRangeBean);
    }

    /**
     * The unit presenter belongs to the floor presenter and is exposed so the view can bind unit
     * selection.
     */
    public UnitListPresenter getUnitListPresenter() {
        return mFloorListPresenter.getUnitListPresenter();
    }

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

    public BuildingBean getSelectedBuildingBean() {
        return mSelectedBuildingBean;
    }
}
