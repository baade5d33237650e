/*
 * updateInboxMsgEditor either makes an empty UploadInboxMsgArg at once for a new message, or loads
 * the message the way the detail page does and wraps it in an UploadInboxMsgArg. Loading means
 * login first, then InboxMsgDataManager's data model. The page receives that same object, so
 * whatever it sets through setContent is what getUploadInboxMsgArg returns. It is null until
 * loading has finished.
 */
package com.welbelia.fun.inboxMsg.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.inboxMsg.model.InboxMsgDataManager;
import com.welbelia.fun.inboxMsg.model.InboxMsgServerInterface;
import com.welbelia.fun.inboxMsg.model.bean.InboxMsgBean;
import com.welbelia.fun.inboxMsg.view.inter.InboxMsgEditorView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Editor of one inbox message: a null id is a new message, otherwise the message is loaded and
 * handed to the page as the argument that saving it sends.
 */
public class InboxMsgEditorPresenter extends BasePresenter<InboxMsgEditorView> {

    private final String mInboxMsgId;
    private InboxMsgServerInterface.UploadInboxMsgArg mUploadInboxMsgArg;
    private Subscription mSubscription;

    public InboxMsgEditorPresenter(String inboxMsgId) {
        mInboxMsgId = inboxMsgId;
    }

    public InboxMsgServerInterface.UploadInboxMsgArg getUploadInboxMsgArg() {
        return mUploadInboxMsgArg;
    }

    public void updateInboxMsgEditor() {
        if (!isViewAttached()) {
            return;
        }
        if (mInboxMsgId == null) {
            // No login and no request happen here. The argument has no id, so EditInboxMsg will
            // send InboxMsgId as null.
            mUploadInboxMsgArg = new InboxMsgServerInterface.UploadInboxMsgArg();
            getView().showInboxMsgAdditionUi();
            return;
        }
        getView().showLoadingInboxMsgDetailUi();
        final InboxMsgServerInterface.GetInboxMsgDetailArg lArg = new InboxMsgServerInterface.GetInboxMsgDetailArg(mInboxMsgId);
        // Nothing is fetched until the login action emits a user.
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<InboxMsgBean>>() {
                    @Override
                    public Observable<InboxMsgBean> call(UserInterface userInterface) {
                        lArg.setUser(userInterface);
                        return InboxMsgDataManager.sInboxMsgDataModel.getBuzObjDetailObservable(lArg).Observable();
                    }
                })
                .subscribe(new Action1<InboxMsgBean>() {
                    @Override
                    public void call(InboxMsgBean inboxMsgBean) {
                        // Only the id and content are copied from the loaded bean.
                        mUploadInboxMsgArg = new InboxMsgServerInterface.UploadInboxMsgArg(inboxMsgBean);
                        if (isViewAttached()) {
                            getView().showInboxMsgModificationUi(mUploadInboxMsgArg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (isViewAttached()) {
                            // Its result is ignored: the fail state is shown after the common
                            // handling in every error case.
                            ModelSourceExceptionUtils.dealCommonException(throwable, getView());
                            getView().showFailInboxMsgDetailUi();
                        }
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
