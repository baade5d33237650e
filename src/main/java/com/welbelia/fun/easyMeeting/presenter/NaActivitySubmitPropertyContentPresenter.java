/*
 * Sends one booking submit for the logged-in user and reports its outcome to the view, with both a
 * loading state and a loading dialog shown during the request. Unlike the list presenters, it does
 * not cancel a running request. A new submit is refused until the current subscription is
 * unsubscribed, either by completion or by detachView. The order returned on success is kept, and
 * is read later through getSubmitPropertyContentSuccBean. The view gets back the same arg that was
 * submitted.
 */
package com.welbelia.fun.easyMeeting.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.easyMeeting.R;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.welbelia.fun.easyMeeting.model.NaDataManager;
import com.welbelia.fun.easyMeeting.model.NaServerInterface;
import com.welbelia.fun.easyMeeting.model.bean.SubmitApplyFormSuccBean;
import com.welbelia.fun.easyMeeting.view.inter.NaActivitySubmitPropertyContentView;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Submits a booking (SubmitPropertyContent): the room, the period, the seating layout, the
 * value-added services, the amounts and the booker's answers. The order it makes is kept for the
 * payment and the order page; the view gets back the argument that was submitted.
 */
public class NaActivitySubmitPropertyContentPresenter extends BasePresenter<NaActivitySubmitPropertyContentView> {

    /**
     * Replaced only by a later success; a failed submit leaves the last order in place.
     */
    private SubmitApplyFormSuccBean mSubmitPropertyContentSuccBean;
    /**
     * Used both as the busy flag for submits and as the handle that is cancelled on detach.
     */
    private Subscription mSubscription;

    /**
     * One submit at a time: a tap while a submit is running is dropped.
     */
    public void submitPropertyContent(final NaServerInterface.SubmitPropertyContentArg arg) {
        if (!isViewAttached()) {
            return;
        }
        // Under RxJava 1, subscribe unsubscribes once the stream ends with a result or an error,
        // so this check blocks only a submit that is still running.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            return;
        }
        getView().showLoadingSubmitPropertyContentUi();
        // Both the view's loading state and the dialog are shown; the dialog is closed in each
        // callback.
        showLoadingDialog();
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<SubmitApplyFormSuccBean>>() {
                    @Override
                    public Observable<SubmitApplyFormSuccBean> call(UserInterface userInterface) {
                        // The token is passed beside arg rather than written into it, so the
                        // caller's arg is not changed.
                        return NaDataManager.sNaActivityRegisterDataModel
                                .submitPropertyContentObservable(userInterface.getUserToken(), arg);
                    }
                })
                .subscribe(new Action1<SubmitApplyFormSuccBean>() {
                    @Override
                    public void call(SubmitApplyFormSuccBean submitApplyFormSuccBean) {
                        // Closed before the attached check, so the dialog closes even when the
                        // view has gone.
                        dismissLoadingDialog();
                        // Stored even with no view attached, so the order made is still available
                        // to whoever asks later.
                        mSubmitPropertyContentSuccBean = submitApplyFormSuccBean;
                        if (isViewAttached()) {
                            // The submitted arg is passed back so the view knows which booking
                            // succeeded.
                            getView().showSubmitPropertyContentSuccUi(arg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // As on success, the dialog is closed before anything else, on every error
                        // path.
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        // When dealCommonException returns true, only the fail UI is shown, with
                        // no message.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailSubmitPropertyContentSuccUi();
                        } else if (throwable instanceof NoSuchElementException) {
                            // Only NoSuchElementException counts as empty here; no state code is
                            // treated as empty for a submit.
                            getView().showEmptySubmitPropertyContentUi();
                        } else {
                            getView().showFailSubmitPropertyContentSuccUi();
                            if (throwable instanceof ErrorCodeException) {
                                RequestStatus lRequestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                                // The view is cast to UserBadAuthorityView; when
                                // dealErrorCodeNeedView returns false, the server's message is
                                // shown.
                                if (!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lRequestStatus)) {
                                    showInfo(lRequestStatus.getStateMsg());
                                }
                            } else {
                                // A non-server error gets the generic message and a logged stack
                                // trace.
                                showInfo(R.string.util_toast_failed_get_data);
                                throwable.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * @return the order made by the last successful submit, else null
     */
    public SubmitApplyFormSuccBean getSubmitPropertyContentSuccBean() {
        return mSubmitPropertyContentSuccBean;
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancels a running submit; afterwards isUnsubscribed is true, so a later submit is
        // allowed.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
