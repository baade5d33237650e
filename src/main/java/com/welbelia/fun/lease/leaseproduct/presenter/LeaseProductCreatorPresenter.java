/*
 * Holds one booking argument for a product class and sends it to the server. The page edits that
 * argument through getUploadBuzObjArg and the editor UI, then calls uploadEditedLeaseProduct. That
 * call waits for the login action to supply a user, stores the user on the argument and posts it
 * through the shared LeaseProductDataModel. Results and errors come back as toasts plus a success
 * or fail UI, always given the same argument, and detachView cancels the latest request.
 */
package com.welbelia.fun.lease.leaseproduct.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.lease.R;
import com.welbelia.fun.lease.leaseproduct.model.LeaseProductDataManager;
import com.welbelia.fun.lease.leaseproduct.model.LeaseProductServerInterface;
import com.welbelia.fun.lease.leaseproduct.model.bean.ResultBean;
import com.welbelia.fun.lease.leaseproduct.view.inter.LeaseProductCreatorView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Books a product class (LeaseSubmit). The page edits the one UploadLeaseProductArg this presenter
 * holds (time, quantity, contact, agreement) and then uploads it; the logged-in user is set on it
 * just before the request.
 */
public class LeaseProductCreatorPresenter extends BasePresenter<LeaseProductCreatorView> {

    private Subscription mSubscription;

    /**
     * One argument object for the presenter's lifetime. The editor UI, the upload and both result
     * UIs receive this same instance.
     */
    private LeaseProductServerInterface.UploadLeaseProductArg mUploadBuzObjArg;

    /**
     * @param productClassId the class of the items to book; sent as ProductClassId
     */
    public LeaseProductCreatorPresenter(String productClassId) {
        // Built once with the class id; the page and the upload fill in the rest of the argument
        // later.
        mUploadBuzObjArg = new LeaseProductServerInterface.UploadLeaseProductArg(productClassId);
    }

    @Override
    public void attachView(LeaseProductCreatorView view) {
        super.attachView(view);
    }

    /**
     * Asks the view to redraw the editor from the current argument; nothing happens without a
     * view.
     */
    public void updateLeaseProductEditor() {
        if (isViewAttached()) {
            getView().showLeaseProductEditorUI(mUploadBuzObjArg);
        }
    }

    /**
     * Does nothing without an attached view. The booking is sent after the login action emits a
     * user; each call replaces mSubscription, so detaching cancels only the latest upload.
     */
    public void uploadEditedLeaseProduct() {
        if (isViewAttached()) {
            // Shown before login, so the dialog stays up while the login UI is active and through
            // the request.
            showLoadingDialog();
            mSubscription = getView().showUserLoginUiAction()
                    .flatMap(new Func1<UserInterface, Observable<ResultBean>>() {
                        @Override
                        public Observable<ResultBean> call(UserInterface user) {
                            // The argument is changed in place, so the user stays set for later
                            // uploads and for the result UIs. Every user the login action emits
                            // sends one more upload of the same argument.
                            mUploadBuzObjArg.setUser(user);
                            return LeaseProductDataManager.sLeaseProductDataModel
                                    .uploadBuzObjResultObservable(mUploadBuzObjArg).Observable();
                        }
                    })
                    .subscribe(new Action1<ResultBean>() {
                        @Override
                        public void call(ResultBean resultBean) {
                            // Dismissed before the attach check, so the dialog is closed even if
                            // the view has gone.
                            dismissLoadingDialog();
                            if (isViewAttached()) {
                                String lResultMessage = resultBean.getResultMessage();
                                // Only result type 1 is a booking; every other type takes the
                                // failure path. A usable server message replaces the default
                                // text in both branches.
                                switch (resultBean.getResultType()) {
                                    // Example: type 1 with a message that SysRes.isNotNAstring
                                    // rejects shows the default success text and then the success
                                    // UI with the result bean. Type 2 with an accepted message
                                    // shows that message and then the fail UI.
                                    case 1:
                                        if (SysRes.isNotNAstring(lResultMessage)) {
                                            getView().showInfo(lResultMessage);
                                        } else {
                                            showInfo(R.string.utils_text_Submission_successfully);
                                        }
                                        getView().showUploadEditedLeaseProductSuccUi(mUploadBuzObjArg, resultBean);
                                        break;
                                    default:
                                        if (SysRes.isNotNAstring(lResultMessage)) {
                                            getView().showInfo(lResultMessage);
                                        } else {
                                            showInfo(R.string.utils_text_Submission_Failed);
                                        }
                                        getView().showUploadEditedLeaseProductFailUi(mUploadBuzObjArg);
                                        break;
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            dismissLoadingDialog();
                            if (isViewAttached()) {
                                // A true result means the common helper has already handled this
                                // error, and nothing more is done.
                                boolean lDealCommonException = ModelSourceExceptionUtils.dealCommonException(throwable, getView());
                                // A NoSuchElementException only closes the dialog: no fail UI and
                                // no message.
                                if (!lDealCommonException && !(throwable instanceof NoSuchElementException)) {
                                    getView().showUploadEditedLeaseProductFailUi(mUploadBuzObjArg);
                                    if (throwable instanceof ErrorCodeException) {
                                        // The cast in the next check needs the view to also
                                        // implement UserBadAuthorityView.
                                        RequestStatus lRequestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                                        // The server's message is shown only when the authority
                                        // helper did not take the state code.
                                        if (!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lRequestStatus)) {
                                            showInfo(lRequestStatus.getStateMsg());
                                        }
                                    } else {
                                        // Any other error gets the generic failure toast, and its
                                        // stack trace is printed.
                                        showInfo(R.string.util_toast_failed_get_data);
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
        // Once unsubscribed, neither callback runs for that upload, so the view gets no result for
        // it.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Returns the live argument, so what the page sets on it goes into the next upload.
     */
    public LeaseProductServerInterface.UploadLeaseProductArg getUploadBuzObjArg() {
        return mUploadBuzObjArg;
    }
}
