/*
 * Loads the detail of one lease record by id. It shows a loading state, waits for the view's login
 * action to yield a user, requests the record from the shared LeaseRecordDataManager model and
 * keeps the result for the view to read through getLeaseRecordBean. An optional listener hears
 * each success and failure even when no view is attached, while the view is updated only while
 * attached, with separate failed and empty states. detachView cancels the pending request.
 */
package com.welbelia.fun.lease.leaserecord.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.lease.leaserecord.inter.LeaseRecordDetailView;
import com.welbelia.fun.lease.leaserecord.model.LeaseRecordDataManager;
import com.welbelia.fun.lease.leaserecord.model.LeaseRecordServerInterface;
import com.welbelia.fun.lease.leaserecord.model.bean.LeaseRecordBean;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class LeaseRecordDetailPresenter extends BasePresenter<LeaseRecordDetailView> {

    private String mLeaseRecordId;

    /**
     * 当前数据的实例.
     */
    LeaseRecordBean mLeaseRecordBean;

    private Subscription mSubscription;
    private OnLeaseRecordDetailListener mListener;

    public LeaseRecordDetailPresenter(String leaserecordId) {
        mLeaseRecordId = leaserecordId;
    }

    /**
     * Nothing is requested without an attached view. Each call builds a fresh argument from the
     * stored id and replaces mSubscription with the new request.
     */
    public void updateLeaseRecordDetail() {
        if (isViewAttached()) {
            // call view
            getView().showLoadingLeaseRecordDetailUi();

            final LeaseRecordServerInterface.GetLeaseRecordDetailArg lArg = new LeaseRecordServerInterface.GetLeaseRecordDetailArg(mLeaseRecordId);

            mSubscription = getView().showUserLoginUiAction().flatMap(new Func1<UserInterface, Observable<LeaseRecordBean>>() {
                @Override
                public Observable<LeaseRecordBean> call(UserInterface user) {
                    // The user is attached only after login emits, immediately before the detail
                    // request is built.
                    lArg.setUser(user);

                    return LeaseRecordDataManager.sLeaseRecordDataModel.getBuzObjDetailObservable(lArg).Observable();

                }
            }).subscribe(
                    new Action1<LeaseRecordBean>() {
                        @Override
                        public void call(LeaseRecordBean leaserecordBean) {
                            // model callback
                            if (mListener != null) {
                                // The listener runs before the attachment check, so it receives
                                // the bean even when the view is gone and the bean is not stored.
                                mListener.onGetLeaseRecordDetailSucc(leaserecordBean);
                            }

                            if (isViewAttached()) {
                                // The result is stored only while a view is attached; otherwise
                                // getLeaseRecordBean keeps its previous value, which is null
                                // before the first stored success.
                                mLeaseRecordBean = leaserecordBean;
                                // call view
                                getView().showLeaseRecordDetailUi();
                            }
                        }
                    },
                    new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // model callback
                            if (mListener != null) {
                                mListener.onGetLeaseRecordDetailFail(throwable);
                            }

                            if (isViewAttached()) {
                                // view has not deal the event
                                final boolean lDEalCommonException = ModelSourceExceptionUtils.dealCommonException(
                                        throwable, getView()
                                );
                                // Three outcomes: a common error that was already handled still
                                // gets the failure UI, a NoSuchElementException gets the empty UI,
                                // and anything else gets the failure UI plus a message.
                                if (lDEalCommonException) {
                                    // 公共错误报错事件

                                    // call view
                                    getView().showFailLeaseRecordDetailUi();

                                } else if (throwable instanceof NoSuchElementException) {
                                    // R: 无数据，给予一个空提示
                                    // call view
                                    getView().showEmptyLeaseRecordDetailUi();

                                } else {
                                    // view has not deal the event

                                    // call view
                                    getView().showFailLeaseRecordDetailUi();

                                    if (throwable instanceof ErrorCodeException) {
                                        final ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                        // call view
                                        final RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                        // The cast requires the attached view to implement
                                        // UserBadAuthorityView; the status text appears only when
                                        // dealErrorCodeNeedView did not handle it.
                                        final boolean lDealNeedView = CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lRequestStatus);
                                        if (!lDealNeedView) {
                                            final String lStateMsg = lRequestStatus.getStateMsg();
                                            // call view
                                            showInfo(lStateMsg);
                                        }
                                    } else {
                                        // call view
                                        showInfo(com.welbelia.fun.lease.R.string.util_toast_failed_get_data);
                                        // Failures without an error code show the generic
                                        // failed-to-get-data toast before the stack trace is
                                        // printed.
                                        throwable.printStackTrace();
                                    }
                                }
                            }

                        }
                    }
            );
        }
    }


    /**
     * Cancelling here also silences the listener for a request still in flight, since both
     * callbacks stop with the subscription.
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);

        // 需要自己额外处理的逻辑
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }

    }


    public LeaseRecordBean getLeaseRecordBean() {
        return mLeaseRecordBean;
    }


    /**
     * Returns this so the listener can be set in a chain right after construction; passing null
     * turns the callbacks off.
     */
    public LeaseRecordDetailPresenter setListener(OnLeaseRecordDetailListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * 获取详情结果的回调.
     */
    public static interface OnLeaseRecordDetailListener {


        /**
         * Receives each successfully loaded bean, whether or not a view is attached.
         */
        public void onGetLeaseRecordDetailSucc(LeaseRecordBean leaserecordBean);

        /**
         * Receives every failure of the request, NoSuchElementException included, before any view
         * handling.
         */
        public void onGetLeaseRecordDetailFail(Throwable throwable);

    }

}
