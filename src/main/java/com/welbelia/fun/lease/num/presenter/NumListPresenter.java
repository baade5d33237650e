/*
 * Loads the list of records for an id and exposes it by position. updateNumList takes a user from
 * the view's login observable, stores it in the list argument, and flatMaps into the data model's
 * list request. The result is cached in mNumBeanList, which the size, position and selection
 * methods then read. The loading UI appears only while nothing is cached yet, so a refresh keeps
 * the old rows on screen. Errors are mapped to the empty or failure UI; state code 2003 is treated
 * as an empty list.
 */
package com.welbelia.fun.lease.num.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.lease.num.model.NumDataManager;
import com.welbelia.fun.lease.num.model.NumServerInterface;
import com.welbelia.fun.lease.num.model.bean.NumBean;
import com.welbelia.fun.lease.num.view.inter.NumListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class NumListPresenter extends BasePresenter<NumListView> {
    /**
     * Null until the first successful load; getNumBean8Position, selectNum and getNumListSize
     * throw NullPointerException before then.
     */
    List<NumBean> mNumBeanList;
    /**
     * Built once from the id; its user is replaced on each run.
     */
    private NumServerInterface.GetNumListArg mGetBuzObjListArg;

    public NumServerInterface.GetNumListArg getGetBuzObjListArg() {
        return mGetBuzObjListArg;
    }

    private String NumId;

    public NumListPresenter(String NumId) {
        this.NumId = NumId;
        mGetBuzObjListArg = new NumServerInterface.GetNumListArg(NumId);
    }

    private Subscription mSubscription;

    /**
     * 更新列表
     *
     */
    public void updateNumList() {
        if (isViewAttached()) {
            // Example: on the first call the list is null, so the loading UI shows; on a later
            // refresh the cached list stays visible and no loading UI is shown.
            if (mNumBeanList == null) {
                getView().showLoadingNumListUi();
            }
            mSubscription = getView().showUserLoginUiAction().flatMap(new Func1<UserInterface, Observable<List<NumBean>>>() {
                @Override
                public Observable<List<NumBean>> call(UserInterface pUserInterface) {

                    mGetBuzObjListArg.setUser(pUserInterface);
                    return NumDataManager.sNumDataModel.getBuzObjListObservable(mGetBuzObjListArg).Observable();
                }
            }).subscribe(new Action1<List<NumBean>>() {
                @Override
                public void call(List<NumBean> actionBeen) {
                    if (isViewAttached()) {
                        // Replaces the whole cached list; it is not merged with the old one.
                        mNumBeanList = actionBeen;
                        getView().showNumListUi();
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    if (isViewAttached()) {

                        // An error the common handler dealt with still switches the view to the
                        // failure UI.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailNumListUi();
                        } else {
                            // Reached when the source produced no items.
                            if (throwable instanceof NoSuchElementException) {
                                getView().showEmptyNumListUi();
                            } else if (throwable instanceof ErrorCodeException) {
                                ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                // Requires the view to implement UserBadAuthorityView; authority
                                // codes are handled by the helper before the switch.
                                if (!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lRequestStatus)) {
                                    int lStateCode = lRequestStatus.getStateCode();
                                    String lStateMsg = lRequestStatus.getStateMsg();
                                    switch (lStateCode) {
                                        // State code 2003 gives the empty UI with no message, the
                                        // same as NoSuchElementException.
                                        case 2003:
                                            getView().showEmptyNumListUi();
                                            break;
                                        // Every other state code shows the server's message and
                                        // then the failure UI.
                                        default:
                                            showInfo(lStateMsg);
                                            getView().showFailNumListUi();
                                            break;
                                    }
                                }
                            } else {
                                // Errors of any other type get a generic toast, the failure UI and
                                // a stack trace.
                                showInfo(com.welbelia.fun.lease.R.string.util_toast_failed_get_data);
                                getView().showFailNumListUi();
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
    }

    public List<NumBean> getNumBeanList() {
        return mNumBeanList;
    }

    public NumBean getNumBean8Position(int pPosition) {
        // List.get throws IndexOutOfBoundsException unless the position is between 0 and size-1.
        return mNumBeanList.get(pPosition);
    }

    public void selectNum(int pPosition) {
        NumBean lNumBean8Position = getNumBean8Position(pPosition);
        // There is no isViewAttached check here, so this must be called while a view is attached.
        getView().showSelectedNumUiAction(lNumBean8Position);
    }

    public int getNumListSize() {
        return mNumBeanList.size();
    }
}
