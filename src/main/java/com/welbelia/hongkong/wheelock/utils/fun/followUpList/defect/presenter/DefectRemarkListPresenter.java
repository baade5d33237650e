/*
 * Fetches the remark list for one defect after the view's user-login action, stores it, and lets
 * the view read entries by position. Loading is always requested with ModelSource.MODE_N. The
 * loading screen appears only while no list has been loaded yet, so later refreshes keep the
 * current list on screen. The position and size accessors read mRemarkBeanList directly, so a load
 * must have succeeded before the view calls them.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RemarkServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.RemarkBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.DefectRemarkListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 维修Remark列表的Presenter：获取列表逻辑
 */
public class DefectRemarkListPresenter extends BasePresenter<DefectRemarkListView> {

    /**
     * Null until the first successful load; replaced on each later success.
     */
    List<RemarkBean> mRemarkBeanList;
    //==========逻辑用===============
    private Subscription mSubscription;
    private String mDefectId;
    private String mAppStaffRole;

    public DefectRemarkListPresenter(String appStaffRole,
                                     String defectId) {
        mAppStaffRole = appStaffRole;
        mDefectId = defectId;
    }

    /**
     * 更新（加载成功会自动更新列表）
     */
    public void updateRemarkList() {
        if (isViewAttached()) {
            if (mRemarkBeanList == null) {//第一次获取才显示loading
                getView().showLoadingRemarkListUi();
            }
            // Kept so detachView can cancel the request; each call replaces the stored
            // subscription.
            mSubscription = getView().showUserLoginUiAction().flatMap(new Func1<UserInterface, Observable<List<RemarkBean>>>() {
                @Override
                public Observable<List<RemarkBean>> call(UserInterface user) {
                    RemarkServerInterface.GetRemarkListArg lGetBuzObjListArg = new RemarkServerInterface.GetRemarkListArg(user, mAppStaffRole, mDefectId);

                    return RepairDataManager.sRemarkDataModel.getBuzObjListObservable(lGetBuzObjListArg)
                            .setMode(ModelSource.MODE_N).Observable();
                }
            }).subscribe(new Action1<List<RemarkBean>>() {
                @Override
                public void call(final List<RemarkBean> RemarkBean) {
                    if (isViewAttached()) {
                        // Stored only while a view is attached, so a result arriving after detach
                        // is dropped.
                        mRemarkBeanList = RemarkBean;
                        getView().showRemarkListUi();
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    if (isViewAttached()) {
                        // Errors the shared utility handles show only the fail screen;
                        // NoSuchElementException shows the empty screen.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailRemarkListUi();
                        } else if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyRemarkListUi();
                        } else {
                            // The fail screen is shown first, and state code 2003 then swaps it
                            // for the empty screen. Other server codes show the server's message,
                            // and non-server errors show a generic toast.
                            getView().showFailRemarkListUi();
                            if (throwable instanceof ErrorCodeException) {
                                ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                int lStateCode = lRequestStatus.getStateCode();
                                String lStateMsg = lRequestStatus.getStateMsg();
                                switch (lStateCode) {
                                    case 2003:
                                        getView().showEmptyRemarkListUi();
                                        break;
                                    default:
                                        DefectRemarkListPresenter.this.showInfo(lStateMsg);
                                        break;
                                }
                            } else {
                                DefectRemarkListPresenter.this.showInfo(R.string.util_toast_failed_get_data);
                                throwable.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 解绑View
     *
     * @param retainInstance retain
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancels a pending load so no callback reaches a detached view.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public List<RemarkBean> getRemarkBeanList() {
        return mRemarkBeanList;
    }

    public RemarkBean getRemarkBean8Position(int position) {
        // Throws if called before a list has loaded or with a position outside
        // getRemarkListSize().
        return mRemarkBeanList.get(position);
    }

    public void selectRemark(int position) {
        RemarkBean lRemarkBean8Position = getRemarkBean8Position(position);
        // Passes the remark at the position straight to the view for its selection action.
        getView().showSelectedRemarkUiAction(lRemarkBean8Position);
    }

    public int getRemarkListSize() {
        return mRemarkBeanList.size();
    }

}
