/*
 * Sends one registration through the registration data model and keeps the order that comes back
 * for the getter. On success, it tells the optional listener first, then the view's success state
 * if a view is still attached. On failure it closes the loading dialog and picks the empty or fail
 * state, with a message. Calls made with no view, or while a submit runs, send nothing.
 */
package com.welbelia.fun.l_register_activity.register.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.l_register_activity.R;
import com.welbelia.fun.l_register_activity.register.model.NaDataManager;
import com.welbelia.fun.l_register_activity.register.model.NaServerInterface;
import com.welbelia.fun.l_register_activity.register.model.bean.SubmitApplyFormSuccBean;
import com.welbelia.fun.l_register_activity.register.view.inter.NaActivitySubmitPropertyContentView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Submits a registration (SubmitEasyActivity): the activity, the ticket and quantity, the amounts
 * and the attendee answers. The order it makes is kept for the payment page.
 */
public class NaActivitySubmitPropertyContentPresenter extends BasePresenter<NaActivitySubmitPropertyContentView> {
    /**
     * The running submit. While it is not unsubscribed, further submits are dropped.
     */
    private Subscription mSubscription;
    private SubmitApplyFormSuccBean mSubmitPropertyContentSuccBean;
    /**
     * At most one listener; setListener replaces the previous one, and it may stay null.
     */
    private OnSubmitPropertyContentListener mListener;

    /**
     * @return the order made by the last successful submit, else null
     */
    public SubmitApplyFormSuccBean getSubmitPropertyContentSuccBean() {
        return mSubmitPropertyContentSuccBean;
    }

    /**
     * Returns this for chaining; the listener hears a successful submit before the view does.
     */
    public NaActivitySubmitPropertyContentPresenter setListener(OnSubmitPropertyContentListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * One submit at a time: a tap while a submit is running is dropped.
     */
    public void submitPropertyContent(final NaServerInterface.SubmitPropertyContentArg arg) {
        // With no view attached the submit is not sent.
        if (!isViewAttached()) return;
        if (mSubscription != null && !mSubscription.isUnsubscribed()) return;
        getView().showLoadingSubmitPropertyContentUi();
        // Both the view's loading state and the base loading dialog are shown. The dialog is
        // dismissed first thing in both handlers, before the view check.
        showLoadingDialog();
        mSubscription = NaDataManager.sNaActivityRegisterDataModel.submitPropertyContentObservable(arg)
                .subscribe(new Action1<SubmitApplyFormSuccBean>() {
                    @Override
                    public void call(SubmitApplyFormSuccBean submitApplyFormSuccBean) {
                        dismissLoadingDialog();
                        // Stored before the listener and the view are told, so both can already
                        // read it through the getter.
                        mSubmitPropertyContentSuccBean = submitApplyFormSuccBean;
                        if (mListener != null) {
                            // Called whether or not a view is still attached.
                            mListener.onSubmitPropertyContentSucc(arg, submitApplyFormSuccBean);
                        }
                        if (isViewAttached()) {
                            getView().showSubmitPropertyContentSuccUi();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) return;
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailSubmitPropertyContentSuccUi();
                            return;
                        }
                        if (throwable instanceof NoSuchElementException) {
                            // A no-element result gets its own empty state instead of the fail
                            // state.
                            getView().showEmptySubmitPropertyContentUi();
                            return;
                        }
                        // Every remaining error gets the fail state, before the message is chosen.
                        getView().showFailSubmitPropertyContentSuccUi();
                        if (throwable instanceof ErrorCodeException) {
                            RequestStatus lRequestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                            // Only a view that is a UserBadAuthorityView is offered to the
                            // authority utility. If the utility takes the code, no message is
                            // shown.
                            if (getView() instanceof UserBadAuthorityView
                                    && CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lRequestStatus)) {
                                return;
                            }
                            showInfo(lRequestStatus.getStateMsg());
                        } else {
                            // Errors without a state code get a generic toast and a printed stack
                            // trace.
                            showInfo(R.string.util_toast_failed_get_data);
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Once cancelled, neither the listener nor the view hears this submit's result.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Called only after a successful submit, with the argument that was submitted and the order
     * returned for it.
     */
    public interface OnSubmitPropertyContentListener {
        void onSubmitPropertyContentSucc(NaServerInterface.SubmitPropertyContentArg arg, SubmitApplyFormSuccBean submitApplyFormSuccBean);
    }
}
