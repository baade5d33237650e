/*
 * updateRepairReqStateList asks RepairReqStateDataModel for the states of the given role and keeps
 * them in a list. It then tells the view whether to show content, empty or failed, and the view
 * reads the entries back by position. The view has to be attached both for a load to start and for
 * its result to be used, and detachView ends any load still running.
 */
package com.welbelia.fun.reportRepair.state.presenter;

import com.welbelia.fun.reportRepair.R;
import com.welbelia.fun.reportRepair.state.model.RepairReqStateDataManager;
import com.welbelia.fun.reportRepair.state.model.RepairReqStateServerInterface;
import com.welbelia.fun.reportRepair.state.model.bean.RepairReqStateBean;
import com.welbelia.fun.reportRepair.state.model.repairRole.RepairRole;
import com.welbelia.fun.reportRepair.state.view.inter.RepairReqStateListView;
import com.welbelia.utils.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * The state tabs of "My requests" for one role. The states follow from the role type alone, so no
 * server call is made.
 */
public class RepairReqStateListPresenter extends BasePresenter<RepairReqStateListView> {

    private final RepairRole mRepairRole;
    /**
     * Starts empty, so the size is 0 and the loading state shows before the first load.
     */
    private List<RepairReqStateBean> mRepairReqStateBeanList = new ArrayList<>();
    private Subscription mSubscription;

    public RepairReqStateListPresenter(RepairRole repairRole) {
        mRepairRole = repairRole;
    }

    public void updateRepairReqStateList() {
        if (!isViewAttached()) {
            return;
        }
        // The title is set on every load, not only on the first.
        getView().showTitleUi(getResourceString(R.string.repair_list_title));
        // Loading shows only while no states are known, so a reload keeps the old tabs on screen
        // until the new ones arrive.
        if (mRepairReqStateBeanList.isEmpty()) {
            getView().showLoadingRepairReqStateListUi();
        }
        mSubscription = RepairReqStateDataManager.sRepairReqStateDataModel
                .getRepairReqStateListObservable(new RepairReqStateServerInterface.GetRepairReqStateListArg(mRepairRole))
                .subscribe(new Action1<ArrayList<RepairReqStateBean>>() {
                    @Override
                    public void call(ArrayList<RepairReqStateBean> repairReqStateBeans) {
                        // The reply can come after the page is gone; in that case it is dropped
                        // and the list stays as it was.
                        if (!isViewAttached()) {
                            return;
                        }
                        mRepairReqStateBeanList = repairReqStateBeans;
                        if (repairReqStateBeans.isEmpty()) {
                            getView().showEmptyRepairReqStateListUi();
                        } else {
                            getView().showRepairReqStateListUi();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (isViewAttached()) {
                            getView().showFailRepairReqStateListUi();
                        }
                        // The stack trace is printed even when no view is left to show the
                        // failure.
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Ends a running load so that its callbacks do not outlive the view.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public int getRepairReqStateListSize() {
        return mRepairReqStateBeanList.size();
    }

    public RepairReqStateBean getRepairReqStateBean8Position(int position) {
        // The position must be from 0 to size - 1; any other value throws
        // IndexOutOfBoundsException.
        return mRepairReqStateBeanList.get(position);
    }
}
