/*
 * updateInboxMsgDetail shows the loading state and subscribes to getInboxMsgBeanObservable. That
 * observable waits for a logged-in user from the view, puts the user on a new detail argument and
 * asks InboxMsgDataManager's data model for the message. The result is kept in mInboxMsgBean,
 * which the view reads through getInboxMsgBean once showInboxMsgDetailUi is called. A failure ends
 * in the fail or empty state, and detachView cancels a running request.
 */
package com.welbelia.fun.inboxMsg.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.inboxMsg.model.InboxMsgDataManager;
import com.welbelia.fun.inboxMsg.model.InboxMsgServerInterface;
import com.welbelia.fun.inboxMsg.model.bean.InboxMsgBean;
import com.welbelia.fun.inboxMsg.view.inter.InboxMsgDetailView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * One inbox message, fetched from the server by its id (GetInboxMsgDetail).
 */
public class InboxMsgDetailPresenter extends BasePresenter<InboxMsgDetailView> {

    private final String mInboxMsgId;
    private InboxMsgBean mInboxMsgBean;
    private Subscription mSubscription;

    public InboxMsgDetailPresenter(String inboxMsgId) {
        mInboxMsgId = inboxMsgId;
    }

    public String getInboxMsgId() {
        return mInboxMsgId;
    }

    public InboxMsgBean getInboxMsgBean() {
        return mInboxMsgBean;
    }

    public void updateInboxMsgDetail() {
        if (!isViewAttached()) {
            return;
        }
        getView().showLoadingInboxMsgDetailUi();
        // The subscription is kept so that detachView can cancel a request that is still running.
        mSubscription = getInboxMsgBeanObservable()
                .subscribe(new Action1<InboxMsgBean>() {
                    @Override
                    public void call(InboxMsgBean inboxMsgBean) {
                        // Stored before the view check, so getInboxMsgBean has the bean even if
                        // the view left in the meantime.
                        mInboxMsgBean = inboxMsgBean;
                        if (isViewAttached()) {
                            getView().showInboxMsgDetailUi();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Order matters. dealCommonException gets the first look, and when it
                        // returns true only the fail state is shown. A NoSuchElementException
                        // shows the empty state. Error codes and other errors are handled after
                        // that.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailInboxMsgDetailUi();
                        } else if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyInboxMsgDetailUi();
                        } else if (throwable instanceof ErrorCodeException) {
                            RequestStatus lRequestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                            getView().showFailInboxMsgDetailUi();
                            // The view has to implement UserBadAuthorityView as well, or this cast
                            // throws. For codes that dealErrorCodeNeedView does not take, the
                            // request's state message is passed to showInfo.
                            if (!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lRequestStatus)) {
                                showInfo(lRequestStatus.getStateMsg());
                            }
                        } else {
                            getView().showFailInboxMsgDetailUi();
                            showInfo(com.welbelia.utils.R.string.util_toast_failed_get_data);
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    /**
     * The message for the logged-in user; the login shows first when nobody is logged in.
     */
    public Observable<InboxMsgBean> getInboxMsgBeanObservable() {
        final InboxMsgServerInterface.GetInboxMsgDetailArg lArg = new InboxMsgServerInterface.GetInboxMsgDetailArg(mInboxMsgId);
        // getView() is called at once, so this must only run while the view is attached. The
        // argument gets its user only when the login step emits one.
        return getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<InboxMsgBean>>() {
                    @Override
                    public Observable<InboxMsgBean> call(UserInterface userInterface) {
                        lArg.setUser(userInterface);
                        return InboxMsgDataManager.sInboxMsgDataModel.getBuzObjDetailObservable(lArg).Observable();
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
