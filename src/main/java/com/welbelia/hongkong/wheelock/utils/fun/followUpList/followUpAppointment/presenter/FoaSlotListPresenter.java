/*
 * Loads the time slots for one handover date and reports loading, success, empty and failure
 * states to its view. The view also supplies the logged-in user. The list that arrives is kept so
 * the view can read items, sizes and selections by position. Only one request is live at a time,
 * and detaching cancels it.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.FoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaDate;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaSlotBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.FoaSlotListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class FoaSlotListPresenter extends BasePresenter<FoaSlotListView> {
    /**
     * Stays null until the first successful load. getFoaSlotBean8Position, selectFoaSlot and
     * getFoaSlotListSize assume a list is present.
     */
    List<FoaSlotBean> mFoaSlotBeanList;
    private Subscription mSubscription;

    public void updateFoaSlotList(FoaDate lFoaDate) {
        if (isViewAttached()) {
            getView().showLoadingFoaSlotListUi();
            UserInterface mStaffBean = null;
            try {
                // Without a logged-in user the view shows its no-user state and no request is
                // made. The loading state set just before is left to that state.
                mStaffBean = getView().getUser_2();
            } catch (UserNotLoginException e) {
                getView().showUserNoExistUiAction();
                return;
            }
            // Each call cancels the previous pending request before storing the new one, which
            // is cancelled on detach.
            if (mSubscription != null && !mSubscription.isUnsubscribed()) {
                mSubscription.unsubscribe();
            }
            mSubscription = FoaDataManager.GetHandoverHouseList(mStaffBean, lFoaDate).subscribe(new Action1<List<FoaSlotBean>>() {
                                                                                                    @Override
                                                                                                    public void call(List<FoaSlotBean> foaSlotBeanList) {
                                                                                                        // Results that arrive after detach are dropped, so
                                                                                                        // the list is only replaced while a view is
                                                                                                        // attached.
                                                                                                        if (isViewAttached()) {
                                                                                                            mFoaSlotBeanList = foaSlotBeanList;
                                                                                                            getView().showFoaSlotListUi();
                                                                                                        }
                                                                                                    }
                                                                                                },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    if (isViewAttached()) {
                                        // A common exception is still shown as a failed list after
                                        // the utility handles it.
                                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                            getView().showFailFoaSlotListUi();
                                        } else {
                                            // No data is shown as an empty list, not as a failure.
                                            if (throwable instanceof NoSuchElementException) {// 没有数据
                                                getView().showEmptyFoaSlotListUi();
                                            } else {
                                                getView().showFailFoaSlotListUi();

                                                // A server error code shows the server's own message
                                                // on top of the fail state. Other errors only print
                                                // their stack trace.
                                                if (throwable instanceof ErrorCodeException) {
                                                    ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                                    RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                                    int lStateCode = lRequestStatus.getStateCode();
                                                    String lStateMsg = lRequestStatus.getStateMsg();
                                                    showInfo(lStateMsg);
                                                } else {
                                                    throwable.printStackTrace();
                                                }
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
        // The base detach runs first, then any pending request is cancelled, so its callbacks
        // cannot reach a detached view.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }


    //============================================================
//============ ============ action ============ ============ ============ ============ ============ ============
    public List<FoaSlotBean> getFoaSlotBeanList() {
        return mFoaSlotBeanList;
    }

    public FoaSlotBean getFoaSlotBean8Position(int position) {
        return mFoaSlotBeanList.get(position);
    }

    public void selectFoaSlot(int position) {
        FoaSlotBean lFoaSlotBean8Position = getFoaSlotBean8Position(position);
        getView().showSelectedFoaSlotUiAction(lFoaSlotBean8Position);
    }


    public int getFoaSlotListSize() {
        return mFoaSlotBeanList.size();
    }
}
