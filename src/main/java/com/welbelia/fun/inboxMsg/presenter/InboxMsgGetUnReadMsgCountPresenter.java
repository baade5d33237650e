/*
 * getUnReadMsgCount takes the user from the view straight away. Without a login, it sets the count
 * to 0 in InboxMsgDataManager's data model and calls the listener without any request. With a
 * user, it cancels any earlier request and subscribes to the data model's count observable. The
 * presenter keeps no count itself, and errors never reach the listener.
 */
package com.welbelia.fun.inboxMsg.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.inboxMsg.model.InboxMsgDataManager;
import com.welbelia.fun.inboxMsg.view.inter.InboxMsgGetUnReadMsgCountView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Reads the logged-in user's unread message count into InboxMsgDataManager; the listener hears
 * when it arrived. A session the server refuses (kicked out, expired) shows the login again.
 */
public class InboxMsgGetUnReadMsgCountPresenter extends BasePresenter<InboxMsgGetUnReadMsgCountView> {

    private Listener mListener;
    private Subscription mSubscription;

    public interface Listener {
        /**
         * Takes no argument; the count is read from InboxMsgDataManager's data model.
         */
        void getUnReadMsgCount();
    }

    public InboxMsgGetUnReadMsgCountPresenter setListener(Listener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Without a login the count is zero and nothing is asked.
     */
    public void getUnReadMsgCount() {
        if (!isViewAttached()) {
            return;
        }
        UserInterface lUser;
        try {
            lUser = getView().getUser_2();
        } catch (UserNotLoginException e) {
            InboxMsgDataManager.sInboxMsgDataModel.setUnReadMsgCount(0);
            notifyListener();
            return;
        }
        // Cancelling the earlier request means only the latest call can reach the listener.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mSubscription = InboxMsgDataManager.sInboxMsgDataModel.getUnReadMsgCountObservable(lUser)
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long count) {
                        // The emitted count is not used here.
                        notifyListener();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (isViewAttached() && throwable instanceof ErrorCodeException) {
                            // The view must also implement UserBadAuthorityView, or the cast
                            // throws; the handler's result is ignored.
                            CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(),
                                    ((ErrorCodeException) throwable).getRequestStatus());
                        } else {
                            // Other errors, and error codes that arrive after the view left, are
                            // only printed.
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    private void notifyListener() {
        if (mListener != null) {
            mListener.getUnReadMsgCount();
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
