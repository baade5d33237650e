/*
 * Loads the repair-state list for one staff role and keeps it for the view, which then reads it by
 * size and position. updateRepairStateList must succeed before the list accessors are used,
 * because the list stays null until then. Errors are sorted into empty, failed and message cases.
 * detachView cancels the pending request so no callback reaches a detached view.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.presenter;

import android.support.annotation.NonNull;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.DefectStateDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.bean.RepairStateBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.view.inter.RepairStateListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class DefectStateListPresenter extends BasePresenter<RepairStateListView> {
    private Subscription mSubscription;

    private boolean mIsFromStaff;

    /**
     * Null until the first successful load. It is replaced wholesale on each later success.
     */
    List<RepairStateBean> mRepairStateBeanList;

    private String mAppStaffRole;

    public DefectStateListPresenter(String appStaffRole, boolean isFromStaff) {
        super();
        mAppStaffRole = appStaffRole;
        mIsFromStaff = isFromStaff;
    }


    public void updateRepairStateList() {

        // The title depends only on mIsFromStaff, so it is set before the request starts.
        String lTitleStr = getTitleString();


        getView().showTitleUi(lTitleStr);

        if (!isViewAttached()) {
            return;
        }

        // The loading UI appears only on the first load. On a refresh the previous list stays on
        // screen until the new one arrives.
        if (mRepairStateBeanList == null) {
            getView().showLoadingRepairStateListUi();
        }

        // The subscription is kept so that detachView can cancel it.
        mSubscription = DefectStateDataManager.sDefectStateDataModel
                .getRepairStateListObservable(mAppStaffRole)
                .subscribe(new Action1<List<RepairStateBean>>() {
                    @Override
                    public void call(List<RepairStateBean> RepairStateBean) {

                        // Results can arrive after the view has gone, so both callbacks check
                        // attachment before touching the view.
                        if (isViewAttached()) {

                            mRepairStateBeanList = RepairStateBean;
                            getView().showRepairStateListUi();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (isViewAttached()) {
                            // Shared error handling runs first. If it reports the error as
                            // handled, only the failure UI is shown and no further message
                            // follows.
                            boolean isCommonException =
                                    ModelSourceExceptionUtils.dealCommonException(throwable, getView());
                            if (isCommonException) {
                                getView().showFailRepairStateListUi();
                                return;
                            }

                            // NoSuchElementException stands for no data, so it shows the empty UI
                            // instead of the failure UI.
                            if (throwable instanceof NoSuchElementException) {
                                getView().showEmptyRepairStateListUi();
                            } else {
                                // The failure UI is shown before the error code is read. For state
                                // code 2003 the view is then switched to the empty UI, and any
                                // other code shows the server's message.
                                getView().showFailRepairStateListUi();
                                if (throwable instanceof ErrorCodeException) {
                                    ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                    RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                    int lStateCode = lRequestStatus.getStateCode();
                                    String lStateMsg = lRequestStatus.getStateMsg();
                                    switch (lStateCode) {
                                        case 2003:

                                            getView().showEmptyRepairStateListUi();
                                            break;
                                        default:
                                            showInfo(lStateMsg);
                                            break;
                                    }
                                } else {
                                    // Errors without a server status get a generic toast, and the
                                    // stack trace is printed.
                                    showInfo(R.string.util_toast_failed_get_data);
                                    throwable.printStackTrace();
                                }
                            }


                        }
                    }
                });
    }

    @NonNull
    private String getTitleString() {
        String lTitleStr;
        if (mIsFromStaff) {

            lTitleStr = getResourceString(R.string.home_follow_up_list_staff);
        } else {
            lTitleStr = getResourceString(R.string.home_follow_up_list);
        }
        return lTitleStr;
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Unsubscribing stops late success or error callbacks for this request.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public List<RepairStateBean> getRepairStateBeanList() {
        return mRepairStateBeanList;
    }

    /**
     * Throws if called before the first successful load, or with a position outside 0 to size
     * minus one.
     */
    public RepairStateBean getRepairStateBean8Position(int position) {
        return mRepairStateBeanList.get(position);
    }

    public void selectRepairState(int position) {

        RepairStateBean lRepairStateBean8Position = getRepairStateBean8Position(position);
        getView().showSelectedRepairStateUiAction(lRepairStateBean8Position);
    }

    public int getRepairStateListSize() {

        // Throws NullPointerException while mRepairStateBeanList is still null.
        return mRepairStateBeanList.size();
    }
}
