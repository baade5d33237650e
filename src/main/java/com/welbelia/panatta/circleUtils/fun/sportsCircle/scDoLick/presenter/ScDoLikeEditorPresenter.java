/*
 * Drives the like editor: it reads an existing like record, then uploads a like or unlike for a
 * message. It wraps a ScDoLikeDetailPresenter and registers itself as that presenter's view, so
 * the detail callbacks arrive here and become one showScDoLikeModificationUi call carrying the
 * current upload argument. uploadEditedScDoLike fills that argument with the logged-in user,
 * message id and wanted state, then sends it through ScDoLikeDataManager. On success it pushes the
 * new like state into both ScMessage data models before telling the view. attachView must run
 * before updateScDoLikeEditor, since the inner presenter loads only while it has a view.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scDoLick.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.presenter.BaseUserPresenter;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scDoLick.model.ScDoLikeDataManager;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scDoLick.model.ScDoLikeServerInterface;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scDoLick.model.bean.ResultTypeBean;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scDoLick.model.bean.ScDoLikeBean;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scDoLick.view.inter.ScDoLikeDetailView;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scDoLick.view.inter.ScDoLikeEditorView;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.model.ScMessageDataManager;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class ScDoLikeEditorPresenter extends BaseUserPresenter<ScDoLikeEditorView> implements ScDoLikeDetailView{

    private Subscription mSubscription;

    /**
     * Inner presenter whose view is this object; it is attached in attachView and detached in
     * detachView.
     */
    private final ScDoLikeDetailPresenter mScDoLikeDetailPresenter;

    /**
     * Upload argument shown to the view and reused for each upload; it is replaced when the detail
     * loads successfully.
     */
    private ScDoLikeServerInterface.UploadScDoLikeArg mUploadBuzObjArg;

    public ScDoLikeEditorPresenter(String scDoLikeId){
        mUploadBuzObjArg=new ScDoLikeServerInterface.UploadScDoLikeArg(scDoLikeId);
        mScDoLikeDetailPresenter=new ScDoLikeDetailPresenter(scDoLikeId);
    }

    @Override
    public void attachView(ScDoLikeEditorView view) {
        super.attachView(view);

        // Attaching this as the inner view is what lets updateScDoLikeEditor start a load, because
        // the inner presenter skips loading without an attached view.
        mScDoLikeDetailPresenter.attachView(this);
    }

    public void updateScDoLikeEditor(){
        mScDoLikeDetailPresenter.updateScDoLikeDetail();
    }

    public void uploadEditedScDoLike(final long messageId,final boolean wantToLike){
        if(isViewAttached()){

            UserInterface lUser;
            try {
                // A missing login ends the call with the user-not-exist UI before the argument is
                // changed or a request starts.
                lUser=getView().getUser_2();
            }catch (UserNotLoginException e){
                getView().showUserNoExistUiAction();
                return;
            }

            // The same argument object is filled in place on every call, so it holds the values of
            // the latest upload.
            mUploadBuzObjArg.setMessageId(messageId);
            mUploadBuzObjArg.setUser(lUser);
            mUploadBuzObjArg.setWantToLike(wantToLike);

            showLoadingDialog();

            mSubscription=ScDoLikeDataManager.sScDoLikeDataModel.uploadBuzObjResultObservable(mUploadBuzObjArg).Observable().subscribe(
                    new Action1<ResultTypeBean>() {
                        @Override
                        public void call(ResultTypeBean resultTypeBean) {
                            if(isViewAttached()){
                                dismissLoadingDialog();

                                // Both the message model and the home model receive the new like
                                // state for this message id; this runs only while the view is
                                // attached.
                                ScMessageDataManager.sScMessageDataModel.updateMessageLikeState(messageId,wantToLike);

                                ScMessageDataManager.sScMessageHomeDataModel.updateMessageLikeState(messageId, wantToLike);

                                getView().uploadScDoLikeSucc(messageId,wantToLike);
                            }
                        }
                    },
                    new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (isViewAttached()) {

                                dismissLoadingDialog();

                                // The view is told of the failure with the same id and state it
                                // asked for, before the throwable is sorted for an extra message.
                                getView().uploadScDoLikeFail(messageId, wantToLike);

                                // Common exceptions are left to the shared handler, and
                                // NoSuchElementException adds nothing more; only
                                // ErrorCodeException shows its server message, and any other
                                // throwable just prints its stack trace.
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {

                                } else if (throwable instanceof NoSuchElementException) {


                                } else {

                                    if (throwable instanceof ErrorCodeException) {
                                        ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                        RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                        int lStateCode = lRequestStatus.getStateCode();
                                        String lStateMsg = lRequestStatus.getStateMsg();

                                        showInfo(lStateMsg);
                                    } else {
                                        throwable.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
            );
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        // The inner presenter is detached first, which cancels its pending detail load, and then
        // this presenter's own upload subscription is cancelled.
        mScDoLikeDetailPresenter.detachView(retainInstance);
        super.detachView(retainInstance);

        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    @Override
    public void showScDoLikeDetailUi() {
        ScDoLikeBean lScDoLikeBean=mScDoLikeDetailPresenter.getScDoLikeBean();
        // Builds a new argument from the loaded bean. For example, a bean with DoLikeUserId set
        // gives an argument with that id, DoLikeType 2, MessageId 0 and no user until an upload
        // fills them.
        mUploadBuzObjArg=new ScDoLikeServerInterface.UploadScDoLikeArg(lScDoLikeBean);
        if(isViewAttached()) {
            getView().showScDoLikeModificationUi(mUploadBuzObjArg);
        }
    }

    @Override
    public void showEmptyScDoLikeDetailUi() {
        // Empty and failed loads keep the argument built in the constructor from the id, so the
        // view still receives an argument to edit.
        if(isViewAttached())getView().showScDoLikeModificationUi(mUploadBuzObjArg);
    }

    /**
     * Loading needs no UI here; only the outcome of the detail load is passed on to the view.
     */
    @Override
    public void showLoadingScDoLikeDetailUi() {
    }

    @Override
    public void showFailScDoLikeDetailUi() {
        if(isViewAttached())getView().showScDoLikeModificationUi(mUploadBuzObjArg);
    }

    public ScDoLikeServerInterface.UploadScDoLikeArg getUploadBuzObjArg() {
        return mUploadBuzObjArg;
    }
}
