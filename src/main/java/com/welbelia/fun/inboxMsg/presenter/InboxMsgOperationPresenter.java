/*
 * Sends delete and mark-read requests for inbox messages. deleteInboxMsg and markReadInboxMsg wait
 * for the view's login observable to give a user, then send the comma separated id string through
 * the shared InboxMsgDataModel. The push variant takes the user straight from the view and never
 * shows a login. Every subscription goes into one CompositeSubscription, which detachView clears
 * so no result reaches a detached view. Failures of the two user actions share getOnError.
 */
package com.welbelia.fun.inboxMsg.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.inboxMsg.model.InboxMsgDataManager;
import com.welbelia.fun.inboxMsg.model.InboxMsgServerInterface;
import com.welbelia.fun.inboxMsg.model.bean.ResultBean;
import com.welbelia.fun.inboxMsg.view.inter.InboxMsgOperationsView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * Deletes messages and marks them read (ids comma separated, "12,15"). What succeeded goes to the
 * listener; a result that is not a success shows its message.
 */
public class InboxMsgOperationPresenter extends BasePresenter<InboxMsgOperationsView> {

    /**
     * Optional. When it is unset, successes produce no callback, and only failures show anything.
     */
    private Listener mListener;
    /**
     * Holds every running request so that detachView can stop them all at once.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    public interface Listener {
        /**
         * Receives the same id string that was passed to deleteInboxMsg, for example "12,15",
         * rather than one call per id.
         */
        void deleteInboxMsgSucc(String inboxMsgId);

        void markReadInboxMsgSucc(String inboxMsgId);
    }

    public InboxMsgOperationPresenter setListener(Listener listener) {
        mListener = listener;
        return this;
    }

    public void deleteInboxMsg(final String inboxMsgIdListStr) {
        if (!isViewAttached()) {
            return;
        }
        // Only delete shows the blocking dialog. The success handler and getOnError both dismiss
        // it.
        showLoadingDialog();
        mSubscriptions.add(getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<ResultBean>>() {
                    @Override
                    public Observable<ResultBean> call(UserInterface userInterface) {
                        InboxMsgServerInterface.DeleteInboxMsgArg lArg = new InboxMsgServerInterface.DeleteInboxMsgArg(userInterface, inboxMsgIdListStr);
                        return InboxMsgDataManager.sInboxMsgDataModel.deleteBuzObjResultObservable(lArg).Observable();
                    }
                })
                .subscribe(new Action1<ResultBean>() {
                    @Override
                    public void call(ResultBean resultBean) {
                        dismissLoadingDialog();
                        // A reply can arrive without an error and still be a failure. In that case
                        // the server's message is shown and the listener is not called.
                        if (resultBean.isSucc()) {
                            if (mListener != null) {
                                mListener.deleteInboxMsgSucc(inboxMsgIdListStr);
                            }
                        } else {
                            showInfo(resultBean.getResultMessage());
                        }
                    }
                }, getOnError()));
    }

    /**
     * Same flow as deleteInboxMsg, but no loading dialog is shown.
     */
    public void markReadInboxMsg(final String inboxMsgIdListStr) {
        if (!isViewAttached()) {
            return;
        }
        mSubscriptions.add(getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<ResultBean>>() {
                    @Override
                    public Observable<ResultBean> call(UserInterface userInterface) {
                        InboxMsgServerInterface.MarkReadInboxMsgArg lArg = new InboxMsgServerInterface.MarkReadInboxMsgArg(userInterface, inboxMsgIdListStr);
                        return InboxMsgDataManager.sInboxMsgDataModel.modifyBuzObjResultObservable(lArg).Observable();
                    }
                })
                .subscribe(new Action1<ResultBean>() {
                    @Override
                    public void call(ResultBean resultBean) {
                        if (resultBean.isSucc()) {
                            if (mListener != null) {
                                mListener.markReadInboxMsgSucc(inboxMsgIdListStr);
                            }
                        } else {
                            showInfo(resultBean.getResultMessage());
                        }
                    }
                }, getOnError()));
    }

    /**
     * A push was opened: the inbox message it announced is marked read. Without a login there is
     * no inbox to mark, and failures are only printed, since the push is handled anyway.
     */
    public void markReadInboxMsg4Jpush(String classId, final String msgId, String alertStr) {
        if (!isViewAttached()) {
            return;
        }
        UserInterface lUser;
        try {
            // getUser_2 throws instead of opening a login page, so opening a push while logged out
            // does not send the user to log in.
            lUser = getView().getUser_2();
        } catch (UserNotLoginException e) {
            return;
        }
        // classId and msgId go to the model as given. msgId is a single id, and it is passed on to
        // the listener as its id string.
        mSubscriptions.add(InboxMsgDataManager.sInboxMsgDataModel.markReadInboxMsg4PushObservable(lUser, classId, msgId)
                .subscribe(new Action1<ResultBean>() {
                    @Override
                    public void call(ResultBean resultBean) {
                        // A failure reply is ignored here, unlike in the user actions.
                        if (resultBean.isSucc() && mListener != null) {
                            mListener.markReadInboxMsgSucc(msgId);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }));
    }

    /**
     * A new handler is made for each request. dismissLoadingDialog is called before the attachment
     * check, so it runs even after the view has been detached.
     */
    private Action1<Throwable> getOnError() {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                dismissLoadingDialog();
                if (!isViewAttached()) {
                    return;
                }
                // Common failures are handled by the shared helper. After that, authority error
                // codes go to the view helper, any other error code shows the server's message,
                // and anything else shows the generic toast.
                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                    return;
                }
                if (throwable instanceof ErrorCodeException) {
                    RequestStatus lRequestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                    if (!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lRequestStatus)) {
                        showInfo(lRequestStatus.getStateMsg());
                    }
                } else {
                    showInfo(com.welbelia.utils.R.string.util_toast_failed_get_data);
                    throwable.printStackTrace();
                }
            }
        };
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // clear unsubscribes every request and empties the set. Unlike unsubscribe, it leaves the
        // composite able to take requests started after a later attach.
        mSubscriptions.clear();
    }
}
