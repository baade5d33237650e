/*
 * Asks the user to confirm, then deletes one or more follow-up matters by sending the current user
 * and a comma-joined id string to the repair model, and reports the outcome on the view. Both
 * public deleteMatters overloads only open a confirmation dialog whose OK action calls the private
 * overload. The private overload runs the request and keeps it in mSubscription, which detachView
 * cancels. Errors are handled as in the submit presenter: IllegalStateException messages are
 * matched against the ERROR_REASON constants, and other errors go through
 * ModelSourceExceptionUtils first.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.ResultTypeBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.DefectDeleteOperatorView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.BaseUserPresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class DefectDeleteOperatorPresenter extends BaseUserPresenter<DefectDeleteOperatorView> {
    /**
     * Assigned on every delete request; detachView cancels whichever request it holds at that
     * time.
     */
    private Subscription mSubscription;
    /**
     * These are compared by message text in the error handler, where only the invalid-time and
     * user-cancel reasons have cases.
     */
    public static final String ERROR_REASON_Invalid_time = "凍結期";
    public static final String ERROR_REASON_disagree_disclaimer = "業主不同意鑰匙箱聲明";
    public static final String ERROR_REASON_User_cancel = "用戶取消";

    @Override
    public void attachView(DefectDeleteOperatorView view) {
        super.attachView(view);
    }

    /**
     * For a single item, its matter id is sent as-is once the user confirms.
     */
    public void deleteMatters(final FulItem fulItem) {
        showDialogWithCancel(getResourceString(com.welbelia.hongkong.wheelock.utils.R.string.ful_detail_confirm_delete),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String lMatterIdList = fulItem.getMatterId();
                        deleteMatters(lMatterIdList);
                    }
                });
    }

    public void deleteMatters(final FulMatter fulMatter) {
        showDialogWithCancel(getResourceString(com.welbelia.hongkong.wheelock.utils.R.string.ful_detail_confirm_delete),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Joins every id with a trailing comma and then strips the last character.
                        // For example, ids 12 and 34 give "12,34," and then "12,34". An empty
                        // matter list yields an empty string, so no request is sent.
                        StringBuilder lStringBuilder = new StringBuilder();
                        for (FulItem lFulItem : fulMatter.getMatterList()) {
                            lStringBuilder.append(lFulItem.getMatterId()).append(",");
                        }
                        String lMatterIdList = lStringBuilder.toString();

                        if(!TextUtils.isEmpty(lMatterIdList)) {
                            lMatterIdList = lMatterIdList.substring(0, lMatterIdList.length() - 1);
                            deleteMatters(lMatterIdList);
                        }
                    }
                });
    }

    /**
     * Does nothing if the view is detached. Otherwise it shows the loading dialog first, then
     * builds a DeleteRepairArg from the view's current user and the id list.
     */
    private void deleteMatters(final String matterIdList) {
        if (isViewAttached()) {
            showLoadingDialog();
            mSubscription = getView().getFulUser()
                    .flatMap(new Func1<FulUserInterface, Observable<ResultTypeBean>>() {
                        @Override
                        public Observable<ResultTypeBean> call(FulUserInterface fulUserInterface) {
                            RepairServerInterface.DeleteRepairArg lDeleteRepairArg = new RepairServerInterface.DeleteRepairArg(fulUserInterface, matterIdList);
                            return RepairDataManager.sRepairDataModel.deleteBuzObjResultObservable(lDeleteRepairArg)
                                    .Observable();
                        }
                    }).subscribe(new Action1<ResultTypeBean>() {
                        @Override
                        public void call(ResultTypeBean resultTypeBean) {
                            if (isViewAttached()) {
                                dismissLoadingDialog();

                                // Only result type 1 means the delete succeeded. Any other value
                                // shows the delete-failure message.
                                switch (resultTypeBean.getResultType()) {
                                    case 1:
                                        getView().showDeleteMattersSuccUi();
                                        break;
                                    default:
                                        showInfo(com.welbelia.hongkong.wheelock.utils.R.string.ful_defect_detail_delete_fail);
                                        break;

                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (isViewAttached()) {
                                // The invalid-time reason shows the timeout dialog, and the
                                // user-cancel reason is silent; any other message matches no case.
                                if (throwable instanceof IllegalStateException) {
                                    String lMessage = throwable.getMessage();
                                    switch (lMessage) {
                                        case ERROR_REASON_Invalid_time:
                                            // The cast selects the AlertDialog.Builder overload of
                                            // showDialog for the null argument.
                                            showDialog((AlertDialog.Builder) null);
                                            showDialog(getResourceString(com.welbelia.hongkong.wheelock.utils.R.string.ful_defect_detail_matter_status_timeout));
                                            break;
                                        case ERROR_REASON_User_cancel:
                                            break;
                                    }

                                } else {

                                    dismissLoadingDialog();
                                    // Common errors are handled by ModelSourceExceptionUtils
                                    // first. After that, NoSuchElementException is dropped, an
                                    // ErrorCodeException shows its server state message, and
                                    // anything else is printed.
                                    if (!ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                        if (throwable instanceof NoSuchElementException) {
                                            // nothing to report
                                        } else if (throwable instanceof ErrorCodeException) {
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
                    });
        }
    }


    /**
     * Cancels any running delete after super.detachView, so the request no longer drives the
     * detached view.
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
