/*
 * Runs one order check after login, keeps the order the server answers, and tells the view success
 * or failure, with a loading dialog shown in between. Unlike the list readers, a call made while a
 * check is running is ignored instead of replacing it, so repeated taps send one request. The page
 * reads the order through the getter after the success call. Detaching cancels a running check.
 */
package com.welbelia.fun.easyMeeting.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.easyMeeting.R;
import com.welbelia.fun.easyMeeting.model.EmDataManager;
import com.welbelia.fun.easyMeeting.model.EmServerInterface;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.welbelia.fun.easyMeeting.model.bean.SubmitApplyFormSuccBean;
import com.welbelia.fun.easyMeeting.view.inter.EmCheckOrderStatusView;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Checks with the server that a booking's order can still be paid (ValidOrdersInfo) before it is
 * paid. The answer is the order as the payment needs it (its number, when it was made, the amount
 * to pay online), read back through getSubmitApplyFormSuccBean.
 */
public class EmCheckOrderStatusPresenter extends BasePresenter<EmCheckOrderStatusView> {

    private final String mOrdersId;
    /**
     * Set only on success; a failed check leaves any earlier answer in place.
     */
    private SubmitApplyFormSuccBean mSubmitApplyFormSuccBean;
    private Subscription mSubscription;

    public EmCheckOrderStatusPresenter(String ordersId) {
        mOrdersId = ordersId;
    }

    /**
     * One check at a time: a call while one is running is dropped.
     */
    public void checkOrderStatus() {
        if (!isViewAttached()) {
            return;
        }
        // A running check is kept and the new call dropped. Once the subscription has been
        // unsubscribed a new check can start.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            return;
        }
        getView().showLoadingCheckOrderStatusUi();
        // Each handler calls dismissLoadingDialog first, so the dialog shown here comes down when
        // the check answers.
        showLoadingDialog();
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<SubmitApplyFormSuccBean>>() {
                    @Override
                    public Observable<SubmitApplyFormSuccBean> call(UserInterface userInterface) {
                        EmServerInterface.ValidOrdersInfoArg lArg =
                                new EmServerInterface.ValidOrdersInfoArg(userInterface.getUserToken(), mOrdersId);
                        return EmDataManager.sEmDataModel.checkOrderStatusObservable(lArg);
                    }
                })
                .subscribe(new Action1<SubmitApplyFormSuccBean>() {
                    @Override
                    public void call(SubmitApplyFormSuccBean submitApplyFormSuccBean) {
                        // Dismissed before the view check, so the dialog comes down even when the
                        // page has detached.
                        dismissLoadingDialog();
                        if (isViewAttached()) {
                            // Stored only while a view is attached, so a late answer after
                            // detaching leaves the field unchanged.
                            mSubmitApplyFormSuccBean = submitApplyFormSuccBean;
                            getView().showCheckOrderStatusSuccUi();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        // The fail state is shown for every error, before the common handler, so
                        // the page leaves its loading state whatever the cause.
                        getView().showFailCheckOrderStatusUi();
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            // The common handler has already dealt with it, so no further message
                            // is shown.
                            return;
                        }
                        if (throwable instanceof ErrorCodeException) {
                            RequestStatus lRequestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                            // Bad-authority codes are left to the view; other codes show the
                            // server's message.
                            if (!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lRequestStatus)) {
                                showInfo(lRequestStatus.getStateMsg());
                            }
                        } else {
                            // Not a server code, so a generic message is shown and the trace
                            // printed.
                            showInfo(R.string.util_toast_failed_get_data);
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    /**
     * @return the order as the last successful check answered it, else null
     */
    public SubmitApplyFormSuccBean getSubmitApplyFormSuccBean() {
        return mSubmitApplyFormSuccBean;
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancels a running check so no answer reaches a page that has gone.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
