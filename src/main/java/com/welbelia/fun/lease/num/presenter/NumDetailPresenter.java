/*
 * Loads the detail of one record by id. updateNumDetail first takes a user from the view's login
 * observable and stores it in the detail argument, then flatMaps into the data model's detail
 * request. On success the optional listener is told first; then, if the view is still attached,
 * the bean is cached for getNumBean and the view is asked to redraw. Errors are mapped to the
 * failure or empty UI, plus a message where one applies. detachView cancels the stored
 * subscription.
 */
package com.welbelia.fun.lease.num.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.lease.num.model.NumDataManager;
import com.welbelia.fun.lease.num.model.NumServerInterface;
import com.welbelia.fun.lease.num.model.bean.NumBean;
import com.welbelia.fun.lease.num.view.inter.NumDetailView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class NumDetailPresenter extends BasePresenter<NumDetailView> {
    private String mNumId;
    private OnNumDetailListener mListener;

    public interface OnNumDetailListener {

        /**
         * 获取详情失败
         *
         * @param throwable
         */
        void onGetNumDetailFail(Throwable throwable);

        /**
         * 获取详情成功
         *
         * @param pUserBuzObj
         */
        void onGetNumDetailSucc(NumBean pUserBuzObj);
    }

    /**
     * Built once from the id; on each run its user is replaced by the one the login step emits.
     */
    private NumServerInterface.GetNumDetailArg lArg;

    public NumServerInterface.GetNumDetailArg getNumDetailArg() {
        return lArg;
    }

    public NumDetailPresenter(String numId) {
        mNumId = numId;
        lArg = new NumServerInterface.GetNumDetailArg(mNumId);
    }

    private Subscription mSubscription;

    /**
     * 更新详情
     */

    public void updateNumDetail() {
        if (isViewAttached()) {

            // The loading UI is shown on every call, even when a bean is already cached.
            getView().showLoadingNumDetailUi();

            // Each user emitted by the login observable starts one detail request; if that
            // observable emits nothing, no request is made.
            mSubscription = getView().showUserLoginUiAction().flatMap(new Func1<UserInterface, Observable<NumBean>>() {
                @Override
                public Observable<NumBean> call(UserInterface pUserInterface) {
                    lArg.setUser(pUserInterface);
                    return NumDataManager.sNumDataModel.getBuzObjDetailObservable(lArg).Observable();
                }
            }).subscribe(new Action1<NumBean>() {
                @Override
                public void call(NumBean actionBean) {
                    // The listener is notified whether or not a view is attached.
                    if (mListener != null) {
                        mListener.onGetNumDetailSucc(actionBean);
                    }
                    if (isViewAttached()) {
                        // Cached before showNumDetailUi so the view can read it through getNumBean
                        // during that call.
                        mNumBean = actionBean;
                        getView().showNumDetailUi();
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {

                    // The listener hears about every failure, including the ones handled below.
                    if (mListener != null) {
                        mListener.onGetNumDetailFail(throwable);
                    }
                    if (isViewAttached()) {

                        // Unlike the branches below, an error that the common handler dealt with
                        // still switches the view to the failure UI.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailNumDetailUi();
                        } else {
                            // A NoSuchElementException is shown as the empty UI rather than as a
                            // failure.
                            if (throwable instanceof NoSuchElementException) {
                                getView().showEmptyNumDetailUi();
                            } else {
                                getView().showFailNumDetailUi();
                                if (throwable instanceof ErrorCodeException) {
                                    ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                    RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                    // Requires the view to implement UserBadAuthorityView; any
                                    // state code the helper does not handle shows the server
                                    // message, because the switch has only a default branch.
                                    if (!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lRequestStatus)) {
                                        int lStateCode = lRequestStatus.getStateCode();
                                        String lStateMsg = lRequestStatus.getStateMsg();
                                        switch (lStateCode) {
                                            default:
                                                showInfo(lStateMsg);
                                                break;
                                        }
                                    }
                                } else {
                                    // Errors of any other type get a generic "failed to get data"
                                    // toast and a stack trace.
                                    showInfo(com.welbelia.fun.lease.R.string.util_toast_failed_get_data);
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
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }


    /**
     * Package-private; null until the first successful load while a view is attached.
     */
    NumBean mNumBean;

    public NumBean getNumBean() {
        return mNumBean;
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public NumDetailPresenter setListener(OnNumDetailListener listener) {
        mListener = listener;
        return this;
    }
}
