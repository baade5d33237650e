/*
 * Sends a worker's request to take on a malfunction and turns the result into feedback on the
 * view. clerkUserDo reads the module's current user, shows a loading dialog, and subscribes to
 * OfficeEntryDataManager. The result's type code decides what the view shows: a success message
 * with the page closed and the list refreshed, a withdrawn message, the kick-out UI, or a failure
 * message. Errors are handled in a fixed order: common handling, then NoSuchElementException with
 * no feedback, then the bad-authority helper. The subscription is not stored, so detaching the
 * view does not cancel it.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.OfficeEntryDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.ResultTypeBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.inter.MalfunctionOperationView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.functions.Action1;

public class MalfunctionOperationPresenter extends BasePresenter<MalfunctionOperationView> {

    /**
     * 工人点击维修，启动请求
     */
    public void clerkUserDo(String malfunctionId) {
        // A user must be present, since its data is passed straight into the request together with
        // the malfunction id.
        UserInterface user = MalfunctionModule.getInstance().getUser();
        showLoadingDialog();
        OfficeEntryDataManager.clerkUserDoObservable(user, malfunctionId)
                .subscribe(new Action1<ResultTypeBean>() {
                    @Override
                    public void call(ResultTypeBean pResultTypeBean) {
                        // The dialog is dismissed only when a view is still attached at the time
                        // the result arrives.
                        if (isViewAttached()) {
                            dismissLoadingDialog();
                            // Type 0 shows success and closes the page with a list refresh. Type 4
                            // only shows a message. Type 3 shows the kick-out UI with the account
                            // message. Any other value shows the failure message and leaves the
                            // page open.
                            switch (pResultTypeBean.getType()) {
                                case 0:
                                    showInfo(R.string.malfunction_get_post_success);
                                    getView().closePageAndRefreshList();
                                    break;

                                case 4:
                                    showInfo(R.string.malfunction_post_withdraw);
                                    break;

                                case 3:
                                    String lResourceString = getResourceString(R.string.utils_User_tips_account_past_due);
                                    getView().showKickOutUiAction(lResourceString);
                                    break;

                                default:
                                    //失败
                                    showInfo(R.string.malfunction_get_post_fail);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable pThrowable) {
                        if (isViewAttached()) {

                            // Common exceptions are checked first, and every branch taken with a
                            // view attached dismisses the dialog.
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


                                // The view is cast to UserBadAuthorityView for the authority
                                // helper; when the helper handles the status, nothing else runs.
                                if (CommonBadAuthorityErrorCodeViewUtils.
                                        dealErrorCodeNeedView
                                                (((UserBadAuthorityView) getView()),
                                                        lRequestStatus)) {
                                    return;
                                }


                                int lStateCode = lRequestStatus.getStateCode();
                                String lStateMsg = lRequestStatus.getStateMsg();
                            } else {
                                // Throwables that are not error codes are only printed.
                                pThrowable.printStackTrace();
                            }

                        }
                    }
                });

    }

}
