/*
 * Loads the list of lease declarations and lets the view read entries by position and report a
 * selection. updateLeaseDeclarationList passes one reusable argument object to the shared data
 * model and registers a default creator and a Gson serializer. It then sets MODE_MC and
 * subscribes. A successful result replaces the stored list and tells the view to redraw; errors
 * map to fail, empty or message UIs. The position and size getters assume a list has already been
 * loaded.
 */
package com.welbelia.fun.lease.leasedeclaration.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.lease.leasedeclaration.model.LeaseDeclarationDataManager;
import com.welbelia.fun.lease.leasedeclaration.model.LeaseDeclarationServerInterface;
import com.welbelia.fun.lease.leasedeclaration.model.bean.LeaseDeclarationBean;
import com.welbelia.fun.lease.leasedeclaration.view.inter.LeaseDeclarationListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * LeaseDeclarationListPresenter
 */

public class LeaseDeclarationListPresenter extends BasePresenter<LeaseDeclarationListView> {

    /**
     * Built once and reused for every refresh.
     */
    private LeaseDeclarationServerInterface.GetLeaseDeclarationListArg mGetBuzObjListArg;

    public LeaseDeclarationListPresenter() {
        super();
        mGetBuzObjListArg = new LeaseDeclarationServerInterface.GetLeaseDeclarationListArg();
    }

    /**
     * 更新列表
     */
    public void updateLeaseDeclarationList() {
        if (isViewAttached()) {
            // The loading UI appears only while no list has been loaded yet; on a refresh the old
            // list stays visible until the new one arrives.
            if (mLeaseDeclarationBeanList == null) {
                getView().showLoadingLeaseDeclarationListUi();
            }
            mSubscription = LeaseDeclarationDataManager.sLeaseDeclarationDataModel
                    .getBuzObjListObservable(mGetBuzObjListArg).setDefaultCreator(new Func1<HttpRequestable, Observable<List<LeaseDeclarationBean>>>() {
                        @Override
                        public Observable<List<LeaseDeclarationBean>> call(HttpRequestable httpRequestable) {
                            List<LeaseDeclarationBean> value = new ArrayList<>();
                            for (int i = 0; i < 20; i++)
                                value.add(new LeaseDeclarationBean("" + i, "LeaseDeclaration " + i));
                            return Observable.just(value);
                        }
                    }, new Func1<List<LeaseDeclarationBean>, String>() {
                        @Override
                        public String call(List<LeaseDeclarationBean> leaseDeclarationBeen) {
                            return new Gson().toJson(leaseDeclarationBeen);
                        }
                    }).setMode(ModelSource.MODE_MC)
                    .Observable().subscribe(new Action1<List<LeaseDeclarationBean>>() {
                                @Override
                                public void call(
                                        List<LeaseDeclarationBean> leaseDeclarationBeans) {
                                    if (isViewAttached()) {
                                        // The stored list is replaced whole, not merged, and only
                                        // while a view is attached.
                                        mLeaseDeclarationBeanList = leaseDeclarationBeans;
                                        getView().showLeaseDeclarationListUi();
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    if (isViewAttached()) {
                                        // Errors the common handler takes still end in the fail
                                        // UI, and a NoSuchElementException shows the empty list.
                                        if (ModelSourceExceptionUtils
                                                .dealCommonException(throwable,
                                                        getView())) {
                                            getView().showFailLeaseDeclarationListUi();
                                        } else if (throwable instanceof NoSuchElementException) {
                                            getView().showEmptyLeaseDeclarationListUi();
                                        } else if (throwable instanceof ErrorCodeException) {
                                            ErrorCodeException errorCodeException = (ErrorCodeException) throwable;
                                            RequestStatus requestStatus = errorCodeException.getRequestStatus();
                                            if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView(
                                                    (UserBadAuthorityView) getView(), requestStatus)
                                                    ) {
                                            } else {
                                                int stateCode = requestStatus.getStateCode();
                                                String errorMsg = requestStatus.getStateMsg();
                                                // State code 2003 is shown as an empty list rather
                                                // than an error; every other code shows the server
                                                // message and then the fail UI.
                                                switch (stateCode) {
                                                    case 2003:
                                                        getView().showEmptyLeaseDeclarationListUi();
                                                        break;
                                                    default:
                                                        showInfo(errorMsg);
                                                        getView().showFailLeaseDeclarationListUi();
                                                        break;
                                                }
                                            }
                                        } else {
                                            // Errors that are not ErrorCodeException show a
                                            // generic failed-to-get-data message, the fail UI and
                                            // a stack trace.
                                            showInfo(com.welbelia.fun.lease.R.string.util_toast_failed_get_data);
                                            getView().showFailLeaseDeclarationListUi();
                                            throwable.printStackTrace();
                                        }
                                    }
                                }
                            }
                    );
        }

    }

    private Subscription mSubscription;

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancels the most recent load if it is still running.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Stays null until the first successful load, so the position and size methods below throw
     * NullPointerException before then.
     */
    List<LeaseDeclarationBean> mLeaseDeclarationBeanList;

    public List<LeaseDeclarationBean> getLeaseDeclarationBeanList() {
        return mLeaseDeclarationBeanList;
    }

    /**
     * The position must run from 0 to size minus 1, or List.get throws IndexOutOfBoundsException.
     */
    public LeaseDeclarationBean getLeaseDeclarationBean8Position(int position) {
        return mLeaseDeclarationBeanList.get(position);
    }

    /**
     * 选择某一个
     */
    public void selectLeaseDeclaration(int position) {
        LeaseDeclarationBean leaseDeclarationBean = getLeaseDeclarationBean8Position(position);
        getView().showSelectedLeaseDeclarationUiAction(leaseDeclarationBean);
    }

    public int getLeaseDeclarationListSize() {
        return mLeaseDeclarationBeanList.size();
    }
}
