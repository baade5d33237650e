/*
 * Deletes one message, whose id is fixed at construction, on behalf of an attached view.
 * deleteScMessageById checks login through the view, rejects an empty id, shows loading, then
 * subscribes to the data model's delete observable and routes the result or error back to the
 * view. The subscription is stored so detachView can cancel it. Both callbacks recheck attachment
 * because they may run after the view has gone.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.presenter;

import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.panatta.circleUtils.R;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.model.ScMessageDataManager;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.model.ScMessageServerInterface;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.model.bean.ScMessageBean;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.inter.ScMessageDeleteMessageView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class ScMessageDeleteMessagePresenter extends BasePresenter<ScMessageDeleteMessageView> {

    private String mScMessageId;
    ScMessageBean mScMessageBean;
    private Subscription mSubscription;

    public ScMessageDeleteMessagePresenter(String scMessageId) {
        mScMessageId = scMessageId;
    }

    /**
     * Does nothing without an attached view. A not-logged-in user or an empty id ends the call
     * before any request or loading UI. Calling again overwrites mSubscription, so only the latest
     * request is cancelled on detach.
     */
    public void deleteScMessageById(String userToken) {
        if (isViewAttached()) {
            final UserInterface lUser;
            try {
                lUser = getView().getUser_2();
            } catch (UserNotLoginException e) {
                getView().showUserNoExistUiAction();
                return;
            }
            if (TextUtils.isEmpty(mScMessageId)) {
                getView().showEmptyDeleteScMessageUi();
                return;
            }
            getView().showLoadingDeleteScMessageUi();

            final ScMessageServerInterface.GetScMessageDetailArg lArg = new ScMessageServerInterface.GetScMessageDetailArg(lUser, mScMessageId);
            mSubscription = ScMessageDataManager.sScMessageDataModel.deleteMessageObservable(userToken,mScMessageId)
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String result) {

                            // The success string from the server is passed to the view unchanged.
                            if (isViewAttached()) {
                                getView().showDeleteScMessageSuccUi(result);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {

                            // Errors are routed in this order: one handled by the shared handler
                            // shows the failure UI; NoSuchElementException shows the empty UI;
                            // anything else shows failure plus a message. That message is the
                            // server's state message for ErrorCodeException and a generic string
                            // otherwise.
                            if (isViewAttached()) {
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    getView().showFailDeleteScMessageUi();
                                } else if (throwable instanceof NoSuchElementException) {
                                    getView().showEmptyDeleteScMessageUi();

                                } else {
                                    getView().showFailDeleteScMessageUi();
                                    if (throwable instanceof ErrorCodeException) {
                                        final ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                        final RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                        final int stateCode = lRequestStatus.getStateCode();
                                        final String lStateMsg = lRequestStatus.getStateMsg();
                                        showInfo(lStateMsg);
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

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Nothing in this class assigns the field, so this returns null unless code in the same
     * package sets it.
     */
    public ScMessageBean getScMessageBean() {
        return mScMessageBean;
    }
}
