/*
 * Presents the malfunction editor by building the upload argument from the view's current user
 * through MalfunctionDataManager, passing it to the view for display, and uploading it through the
 * shared data model. Page refreshes run down a chain from the up page to the down page to the
 * addition, which ends in a single showMalfunctionArgUiAction call. The upload subscription is
 * kept in mSubscription so that detachView can cancel it. On success the cached upload argument is
 * cleared and the page closes. A failure goes through common exception handling, then the
 * bad-authority helper, and then shows the request status message.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.presenter.BaseUserPresenter;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.MalfunctionDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.MalfunctionServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.MalfunctionClerk;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.ResultTypeBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.inter.MalfunctionEditorView;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class MalfunctionEditorPresenter extends BaseUserPresenter<MalfunctionEditorView> {

    /**
     * Holds only the latest upload subscription; each upload call overwrites it, so detachView
     * cancels just the last one.
     */
    private Subscription mSubscription;


    @Override
    public void attachView(MalfunctionEditorView view) {
        super.attachView(view);
    }

    /*
    更新整个页面的ui
     */
    public void updateMalfunctionUpPage() {
        // Refreshing the whole page currently does no more than refresh the lower half.
        updateMalfunctionDownPage();
    }


    /*
      更新下一半页面（原来的附加选项）ui
     */
    public void updateMalfunctionDownPage() {
        updateMalfunctionAddition();
    }


    private void updateMalfunctionAddition() {
        // Skips the refresh when no view is attached, because getUploadBuzObjArg reads the user
        // from the view.
        if (isViewAttached()) {
            getView().showMalfunctionArgUiAction(getUploadBuzObjArg());
        }
    }


    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Unsubscribing after super.detachView stops the result callbacks from acting on a page
        // that has gone; the null check covers a presenter that never uploaded.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /*
  获取上传资料，打包成bean,
   */
    public MalfunctionServerInterface.UploadMalfunctionArg getUploadBuzObjArg() {
        MalfunctionClerk lUser;
        // Any exception from getUser_2, including a failed cast to MalfunctionClerk, counts as
        // having no user: the view shows that state and the caller gets null.
        try {
            // The view is read here without an attachment check, so callers must make sure a view
            // is attached.
            lUser = (MalfunctionClerk) getView().getUser_2();
        } catch (Exception e) {
            getView().showUserNoExistUiAction();
            return null;
        }

        return MalfunctionDataManager.getUploadBuzObjArg(lUser);
    }

    /*
  激活上传数据
  1.传送数据到service端
  2.清空数据
   */
    public void uploadEditedMalfunction() {
        if (isViewAttached()) {


            // A UserNotLoginException from getUser_2 ends the upload before any request is sent
            // and shows the no-user UI.
            try {
                UserInterface lUser = getView().getUser_2();
                MalfunctionServerInterface.UploadMalfunctionArg lArg = getUploadBuzObjArg();
                // A null argument means getUploadBuzObjArg has already shown the no-user UI, so
                // nothing more is done.
                if (lArg == null) {
                    return;
                }
                lArg.setUser(lUser);
            } catch (UserNotLoginException e) {
                getView().showUserNoExistUiAction();
                return;
            }


            uploadEditedMalfunction1(getUploadBuzObjArg());

        }
    }


    public void uploadEditedMalfunction1(MalfunctionServerInterface.UploadMalfunctionArg pArg) {
        // The success path dismisses this dialog unconditionally, but the error path dismisses it
        // only while a view is attached.
        showLoadingDialog();
        mSubscription = MalfunctionDataManager.sMalfunctionDataModel
                .uploadMalfunctionObservable(pArg)
                .subscribe(new Action1<ResultTypeBean>() {
                               @Override
                               public void call(ResultTypeBean pBean) {
                                   dismissLoadingDialog();
                                   // Cleanup runs only with a view attached, so a result that
                                   // arrives after detach leaves the cached upload argument in
                                   // place.
                                   if (isViewAttached()) {
                                       clearCache();
                                       getView().closePage();
                                   }

                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable pThrowable) {
                                if (isViewAttached()) {

                                    // Order matters here. Common exceptions are handled first,
                                    // NoSuchElementException is then dropped without feedback, and
                                    // error-code failures are inspected only after that.
                                    if (ModelSourceExceptionUtils.dealCommonException
                                            (pThrowable, getView())) {
                                        dismissLoadingDialog();
                                        return;
                                    }

                                    if (pThrowable instanceof NoSuchElementException) {
                                        dismissLoadingDialog();
                                        return;
                                    }

                                    dismissLoadingDialog();
                                    if (pThrowable instanceof ErrorCodeException) {
                                        ErrorCodeException lErrorCodeException
                                                = (ErrorCodeException) pThrowable;
                                        RequestStatus lRequestStatus
                                                = lErrorCodeException.getRequestStatus();


                                        // The cast requires the view to also implement
                                        // UserBadAuthorityView; when the helper handles the
                                        // status, no message is shown.
                                        if (CommonBadAuthorityErrorCodeViewUtils.
                                                dealErrorCodeNeedView
                                                        (((UserBadAuthorityView) getView()),
                                                                lRequestStatus)) {
                                            return;
                                        }


                                        int lStateCode = lRequestStatus.getStateCode();
                                        String lStateMsg = lRequestStatus.getStateMsg();

                                        // In all other cases the server's status message is shown
                                        // as it is.
                                        showInfo(lStateMsg);
                                    } else {
                                        // Any other throwable is only printed to the stack trace;
                                        // the dialog has already been dismissed.
                                        pThrowable.printStackTrace();
                                    }

                                }
                            }
                        });
    }


    /*
   清空数据
    */
    public void clearCache() {
        // Delegates to a static MalfunctionDataManager call, so the data being cleared is not held
        // by this presenter.
        MalfunctionDataManager.clearUploadArg();
    }
}
