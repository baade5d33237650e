/*
 * Loads the detail of one lease declaration by id and reports the outcome to an optional listener
 * and to the attached view. updateLeaseDeclarationDetail shows a loading UI and asks the shared
 * data model for the detail. On success it stores the bean before showing the detail UI, and the
 * view reads the bean through getLeaseDeclarationBean. Errors are sorted into fail, empty or
 * message cases. The request starts only while a view is attached, and detachView cancels it.
 */
package com.welbelia.fun.lease.leasedeclaration.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.lease.R;
import com.welbelia.fun.lease.leasedeclaration.model.LeaseDeclarationDataManager;
import com.welbelia.fun.lease.leasedeclaration.model.LeaseDeclarationServerInterface;
import com.welbelia.fun.lease.leasedeclaration.model.bean.LeaseDeclarationBean;
import com.welbelia.fun.lease.leasedeclaration.view.inter.LeaseDeclarationDetailView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

/**
 * LeaseDeclarationDetailPresenter
 */

public class LeaseDeclarationDetailPresenter extends BasePresenter<LeaseDeclarationDetailView> {
    private String mLeaseDeclarationId;

    /**
     * Null until a load succeeds while a view is attached; each later success replaces it.
     */
    LeaseDeclarationBean mLeaseDeclarationBean;

    public LeaseDeclarationDetailPresenter(String leaseDeclarationId) {
        super();
        mLeaseDeclarationId = leaseDeclarationId;
    }


    public void updateLeaseDeclarationDetail() {
        if (isViewAttached()) {
            getView().showLoadingLeaseDeclarationDetailUi();
            LeaseDeclarationServerInterface.GetLeaseDeclarationDetailArg getBuzObjDetailArg;
            // A fresh argument is built on every call from the id fixed at construction.
            getBuzObjDetailArg = new LeaseDeclarationServerInterface.GetLeaseDeclarationDetailArg(
                    mLeaseDeclarationId);
            // Replaces any earlier subscription reference, so detachView cancels only the most
            // recent request.
            mSubscription = LeaseDeclarationDataManager
                    .sLeaseDeclarationDataModel.getBuzObjDetailObservable(getBuzObjDetailArg)
                    .Observable().subscribe(
                            new Action1<LeaseDeclarationBean>() {
                                @Override
                                public void call(
                                        LeaseDeclarationBean leaseDeclarationBean) {
                                    // The listener is notified before the view check, so it hears
                                    // the result even if the view check then fails.
                                    if (mListener != null) {
                                        mListener.onGetLeaseDeclarationDetailSucc(leaseDeclarationBean);
                                    }
                                    if (isViewAttached()) {
                                        // Stored before showLeaseDeclarationDetailUi so the view
                                        // can read it through getLeaseDeclarationBean while it
                                        // renders.
                                        mLeaseDeclarationBean = leaseDeclarationBean;
                                        getView().showLeaseDeclarationDetailUi();
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    if (mListener != null) {
                                        mListener.onGetLeaseDeclarationDetailFail(throwable);
                                    }
                                    if (isViewAttached()) {
                                        // Even when the common handler takes the error, the fail
                                        // UI is still shown. A NoSuchElementException shows the
                                        // empty state instead of a failure.
                                        if (ModelSourceExceptionUtils
                                                .dealCommonException(throwable,
                                                        getView())) {
                                            getView().showFailLeaseDeclarationDetailUi();
                                        } else if (throwable instanceof NoSuchElementException) {
                                            getView().showEmptyLeaseDeclarationDetailUi();
                                        } else {
                                            getView().showFailLeaseDeclarationDetailUi();
                                            // An ErrorCodeException goes to the authority handler,
                                            // and the cast requires the view to be a
                                            // UserBadAuthorityView; if the handler does not take
                                            // it, the server message is shown. Any other error
                                            // shows a generic failed-to-get-data message and
                                            // prints its stack trace.
                                            if (throwable instanceof ErrorCodeException) {
                                                ErrorCodeException errorCodeException = (ErrorCodeException) throwable;
                                                RequestStatus requestStatus = errorCodeException.getRequestStatus();
                                                if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView(
                                                        (UserBadAuthorityView) getView(), requestStatus)
                                                        ) {
                                                } else {
                                                    requestStatus.getStateCode();
                                                    String errorMsg = requestStatus.getStateMsg();
                                                    showInfo(errorMsg);
                                                }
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


    private Subscription mSubscription;

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public LeaseDeclarationBean getLeaseDeclarationBean() {
        return mLeaseDeclarationBean;
    }

    private OnLeaseDeclarationDetailListener mListener;

    /**
     * Returns this so the call can be chained after the constructor. The field is read as each
     * result arrives, so a listener set after the request starts still receives the result, and
     * null turns notifications off.
     */
    public LeaseDeclarationDetailPresenter setListener(OnLeaseDeclarationDetailListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Called from the result callbacks before the view check, with the loaded bean or the raw
     * throwable.
     */
    public interface OnLeaseDeclarationDetailListener {
        /**
         * 获取详情成功
         */
        void onGetLeaseDeclarationDetailSucc(LeaseDeclarationBean leaseDeclarationBean);

        /**
         * 获取详情失败
         */
        void onGetLeaseDeclarationDetailFail(Throwable throwable);
    }
}
