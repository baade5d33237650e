/*
 * Drives staff actions on one malfunction record by filling in a single shared update argument and
 * sending it to the data model. Each public action sets an action code with setDoType, plus any
 * fields that action needs, and then calls updateMalfunction. Many actions first ask for
 * confirmation in a yes/no dialog that cannot be cancelled. The argument is restored from
 * RepairReqStateDataManager by id when the presenter is built, and some actions save it back there
 * without sending it. updateMalfunction waits for the logged-in user from the view, attaches that
 * user, sends the request and passes the ResultBean or error to the view; detachView cancels the
 * last pending request.
 */
package com.welbelia.fun.reportRepair.malfunction.presenter;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.reportRepair.R;
import com.welbelia.fun.reportRepair.malfunction.model.MalfunctionDataManager;
import com.welbelia.fun.reportRepair.malfunction.model.MalfunctionServerInterface;
import com.welbelia.fun.reportRepair.malfunction.model.bean.ResultBean;
import com.welbelia.fun.reportRepair.malfunction.view.inter.MalfunctionUpdateMalfunctionView;
import com.welbelia.fun.reportRepair.malfunctionStaff.model.bean.MalfunctionStaffBean;
import com.welbelia.fun.reportRepair.state.model.RepairReqStateDataManager;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class MalfunctionUpdateMalfunctionPresenter extends BasePresenter<MalfunctionUpdateMalfunctionView> {
    /**
     * Action codes are sent as strings through setDoType. Review and JESubmitted both hold "2", so
     * comparing a doType against these constants cannot tell those two actions apart.
     */
    public static final String StaffUpdateMalfunction_Review = "2";
    public static final String StaffUpdateMalfunction_FollowUp = "4";
    public static final String StaffUpdateMalfunction_Cancel = "1";
    public static final String StaffUpdateMalfunction_JESubmitted = "2";
    public static final String StaffUpdateMalfunction_Recall = "3";
    public static final String StaffUpdateMalfunction_FollowUpFailed = "5";
    public static final String StaffUpdateMalfunction_Process = "6";
    public static final String StaffUpdateMalfunction_AddWorkLog = "7";
    public static final String StaffUpdateMalfunction_ContinueToWork = "8";
    public static final String StaffUpdateMalfunction_InformABM = "11";
    public static final String StaffUpdateMalfunction_Remarks = "12";
    public static final String StaffUpdateMalfunction_InformBA = "13";
    public static final String StaffUpdateMalfunction_CompleteInspection = "14";
    public static final String StaffUpdateMalfunction_15UploadInfo = "15";
    public static final String StaffUpdateMalfunction_CheckFailed = "16";
    public static final String StaffUpdateMalfunction_CheckPass = "17";


    /**
     * This is one object for the presenter's whole life, and every action writes into it. Fields
     * set by an earlier action, such as remarks, photos or user ids, stay set when a later action
     * sends it.
     */
    private final MalfunctionServerInterface.UpdateMalfunctionArg mUpdateMalfunctionArg;
    /**
     * Holds only the most recent request. Each call to updateMalfunction replaces it, so
     * detachView can cancel only the last one started.
     */
    private Subscription mSubscription;

    public MalfunctionUpdateMalfunctionPresenter(String MalfunctionId) {
        // Reloads any argument saved earlier for this malfunction id, so that values from
        // saveUploadInfo or saveReviewDataArg are present again after the screen is rebuilt.
        mUpdateMalfunctionArg = RepairReqStateDataManager.RevertUpdateMalfunctionRepairArg(MalfunctionId);
    }

    public void updateOrder_UploadInfo(String contentURL, ArrayList<String> selectedPhotoList) {
        // The description and photo list are written before the user answers the dialog. Choosing
        // No leaves them set on the shared argument, and the next action that sends it will
        // include them.
        getUpdateMalfunctionArg().setDescription(contentURL);
        getUpdateMalfunctionArg().setLocalBitmapPathList(selectedPhotoList);
        // setCancelable(false) stops the back button and taps outside from closing the dialog, so
        // only Yes or No closes it.
        new AlertDialog.Builder(getContext()).setTitle(R.string.alert_dialog_content_submit)
                .setPositiveButton(R.string.util_text_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // updateOrder replaces only the doType, so the description and photos set
                        // above are sent with code "15".
                        updateOrder(MalfunctionUpdateMalfunctionPresenter.StaffUpdateMalfunction_15UploadInfo);
                        dialog.dismiss();
                    }
                }).setCancelable(false)
                .setNegativeButton(R.string.util_text_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Stores the upload fields without sending them. The list goes to setLocalBitmapPathList and
     * the string goes to setDescription, the same mapping updateOrder_UploadInfo uses. The
     * argument is then saved in RepairReqStateDataManager so the constructor can restore it later.
     */
    public void saveUploadInfo(ArrayList<String> contentURL, String ImagePath) {
        MalfunctionServerInterface.UpdateMalfunctionArg lUpdateMalfunctionArg = getUpdateMalfunctionArg();
        lUpdateMalfunctionArg.setDoType(MalfunctionUpdateMalfunctionPresenter.StaffUpdateMalfunction_15UploadInfo);
        lUpdateMalfunctionArg.setLocalBitmapPathList(contentURL);
        lUpdateMalfunctionArg.setDescription(ImagePath);
        RepairReqStateDataManager.saveUpdateMalfucntionRepairArg(lUpdateMalfunctionArg);
    }

    public void saveReviewDataArg(int table, String scoreClassList, String id) {
        MalfunctionServerInterface.UpdateMalfunctionArg lUpdateMalfunctionArg = getUpdateMalfunctionArg();
        // The action code is chosen by comparing table with a string resource id. When table
        // equals R.string.report_details_review_title the code is "2"; any other value, including
        // 0, gives "4".
        if (table == R.string.report_details_review_title) {
            lUpdateMalfunctionArg.setDoType(MalfunctionUpdateMalfunctionPresenter.StaffUpdateMalfunction_Review);
        } else {
            lUpdateMalfunctionArg.setDoType(MalfunctionUpdateMalfunctionPresenter.StaffUpdateMalfunction_FollowUp);
        }
        // The id parameter is stored as the score details, and scoreClassList is stored as the
        // score class id list.
        lUpdateMalfunctionArg.setScoreDetails(id);
        lUpdateMalfunctionArg.setScoreClassIdList(scoreClassList);
        RepairReqStateDataManager.saveUpdateMalfucntionRepairArg(lUpdateMalfunctionArg);
    }

    /**
     * Saves the review fields first and then sends them. mUpdateMalfunctionArg is the same object
     * that saveReviewDataArg filled in.
     */
    public void reviewData(int table, String scoreClassList, String id) {
        saveReviewDataArg(table, scoreClassList, id);
        updateMalfunction(mUpdateMalfunctionArg);
    }

    /**
     * Confirms before sending code "6". Nothing on the argument changes unless the user picks Yes.
     */
    public void updateOrder_Process() {
        new AlertDialog.Builder(getContext()).setTitle(R.string.alert_dialog_content_process)
                .setPositiveButton(R.string.util_text_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updateOrder(StaffUpdateMalfunction_Process);
                        dialog.dismiss();
                    }
                }).setCancelable(false)
                .setNegativeButton(R.string.util_text_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Confirms before sending code "1"; only the doType is changed.
     */
    public void updateOrder_Cancel() {
        new AlertDialog.Builder(getContext()).setTitle(R.string.alert_dialog_content_cancel)
                .setPositiveButton(R.string.util_text_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updateOrder(StaffUpdateMalfunction_Cancel);
                        dialog.dismiss();
                    }
                }).setCancelable(false)
                .setNegativeButton(R.string.util_text_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Confirms before sending code "3"; only the doType is changed.
     */
    public void updateOrder_Recall() {
        new AlertDialog.Builder(getContext()).setTitle(R.string.alert_dialog_content_recall)
                .setPositiveButton(R.string.util_text_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updateOrder(MalfunctionUpdateMalfunctionPresenter.StaffUpdateMalfunction_Recall);
                        dialog.dismiss();
                    }
                }).setCancelable(false)
                .setNegativeButton(R.string.util_text_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Confirms before sending code "11"; only the doType is changed.
     */
    public void updateOrder_InformABM() {
        new AlertDialog.Builder(getContext()).setTitle(R.string.alert_dialog_content_inform_ABM)
                .setPositiveButton(R.string.util_text_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updateOrder(MalfunctionUpdateMalfunctionPresenter.StaffUpdateMalfunction_InformABM);
                        dialog.dismiss();
                    }
                }).setCancelable(false)
                .setNegativeButton(R.string.util_text_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }


    /**
     * Sends code "12" at once, with no dialog. The remark text and the checked flag are written
     * into the shared argument, so they stay set for later actions.
     */
    public void Remarks(String editable, boolean checked) {
        MalfunctionServerInterface.UpdateMalfunctionArg lUpdateMalfunctionArg = getUpdateMalfunctionArg();
        lUpdateMalfunctionArg.setDoType(MalfunctionUpdateMalfunctionPresenter.StaffUpdateMalfunction_Remarks);
        lUpdateMalfunctionArg.setFollowUpRemark(editable);
        lUpdateMalfunctionArg.setInformedTenant(checked);
        updateMalfunction(lUpdateMalfunctionArg);
    }

    /**
     * The dialog title joins the resource text with the staff member's first and last names,
     * giving the form "<text> <first> <last>?".
     */
    public void informBA(final MalfunctionStaffBean repairStaffBean) {
        new AlertDialog.Builder(getContext()).setTitle(getResourceString(R.string.alert_dialog_content_inform_BA)+ " " + repairStaffBean.getFirstName()+" "+repairStaffBean.getLastName()+"?")
                .setPositiveButton(R.string.util_text_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The fields are set only inside the Yes handler, so choosing No leaves
                        // the shared argument unchanged.
                        MalfunctionServerInterface.UpdateMalfunctionArg lUpdateMalfunctionArg = getUpdateMalfunctionArg();
                        lUpdateMalfunctionArg.setDoType(MalfunctionUpdateMalfunctionPresenter.StaffUpdateMalfunction_InformBA);
                        // The user id is turned into a string by concatenating it with an empty
                        // string.
                        lUpdateMalfunctionArg.setBAttUserId(repairStaffBean.getUserId()+"");
                        updateMalfunction(lUpdateMalfunctionArg);
                        dialog.dismiss();
                    }
                }).setCancelable(false)
                .setNegativeButton(R.string.util_text_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Confirms before sending code "14"; only the doType is changed.
     */
    public void updateOrder_CompleteInspection() {
        new AlertDialog.Builder(getContext()).setTitle(R.string.alert_dialog_content_complete_inspection)
                .setPositiveButton(R.string.util_text_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updateOrder(StaffUpdateMalfunction_CompleteInspection);
                        dialog.dismiss();
                    }
                }).setCancelable(false)
                .setNegativeButton(R.string.util_text_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Confirms before sending code "16"; only the doType is changed.
     */
    public void updateOrder_CheckFailed() {
        new AlertDialog.Builder(getContext()).setTitle(R.string.alert_dialog_content_check_failed)
                .setPositiveButton(R.string.util_text_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updateOrder(StaffUpdateMalfunction_CheckFailed);
                        dialog.dismiss();
                    }
                }).setCancelable(false)
                .setNegativeButton(R.string.util_text_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Confirms before sending code "17"; only the doType is changed.
     */
    public void updateOrder_CheckPass() {
        new AlertDialog.Builder(getContext()).setTitle(R.string.alert_dialog_content_check_pass)
                .setPositiveButton(R.string.util_text_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updateOrder(StaffUpdateMalfunction_CheckPass);
                        dialog.dismiss();
                    }
                }).setCancelable(false)
                .setNegativeButton(R.string.util_text_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Confirms before sending code "8"; only the doType is changed.
     */
    public void updateOrder_ContinueToWork() {
        new AlertDialog.Builder(getContext()).setTitle(R.string.alert_dialog_content_continue)
                .setPositiveButton(R.string.util_text_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updateOrder(MalfunctionUpdateMalfunctionPresenter.StaffUpdateMalfunction_ContinueToWork);
                        dialog.dismiss();
                    }
                }).setCancelable(false)
                .setNegativeButton(R.string.util_text_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Works like informBA but sends code "2" and stores the chosen staff member in the assignment
     * user id instead of the BA user id.
     */
    public void updateOrder_JESubmitted(final MalfunctionStaffBean repairStaffBean) {
        new AlertDialog.Builder(getContext()).setTitle(getResourceString(R.string.alert_dialog_content_assignment)+ " " + repairStaffBean.getFirstName()+" "+repairStaffBean.getLastName()+"?")
                .setPositiveButton(R.string.util_text_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MalfunctionServerInterface.UpdateMalfunctionArg lUpdateMalfunctionArg = getUpdateMalfunctionArg();
                        lUpdateMalfunctionArg.setDoType(MalfunctionUpdateMalfunctionPresenter.StaffUpdateMalfunction_JESubmitted);
                        lUpdateMalfunctionArg.setAssignmentUserId(repairStaffBean.getUserId()+"");
                        updateMalfunction(lUpdateMalfunctionArg);
                        dialog.dismiss();
                    }
                }).setCancelable(false)
                .setNegativeButton(R.string.util_text_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Common path for actions that need only a code. It overwrites the doType and sends the
     * argument with whatever other fields it already holds.
     */
    public void updateOrder(String stateTarget) {
        MalfunctionServerInterface.UpdateMalfunctionArg updateMalfunctionArg = getUpdateMalfunctionArg();
        updateMalfunctionArg.setDoType(stateTarget);
        updateMalfunction(updateMalfunctionArg);
    }
    
    /**
     * Sends code "5" at once, with the given text as the follow-up remark. That is the same field
     * Remarks writes to.
     */
    public void FollowUpFailed(String trim) {
        MalfunctionServerInterface.UpdateMalfunctionArg lUpdateMalfunctionArg = getUpdateMalfunctionArg();
        lUpdateMalfunctionArg.setDoType(MalfunctionUpdateMalfunctionPresenter.StaffUpdateMalfunction_FollowUpFailed);
        lUpdateMalfunctionArg.setFollowUpRemark(trim);
        updateMalfunction(lUpdateMalfunctionArg);
    }

    /**
     * Sends code "7" at once, with the given text as the work remark.
     */
    public void addWorkLog(String trim) {
        MalfunctionServerInterface.UpdateMalfunctionArg lUpdateMalfunctionArg = getUpdateMalfunctionArg();
        lUpdateMalfunctionArg.setDoType(MalfunctionUpdateMalfunctionPresenter.StaffUpdateMalfunction_AddWorkLog);
        lUpdateMalfunctionArg.setWorkRemark(trim);
        updateMalfunction(lUpdateMalfunctionArg);
    }
    /**
     * If no view is attached, the method returns without a loading dialog, a request or any
     * feedback.
     */
    private void updateMalfunction(final MalfunctionServerInterface.UpdateMalfunctionArg updateMalfunctionArg) {
        if (isViewAttached()) {
            showLoadingDialog();
            // The request starts only after the view's observable emits a user. If it emits more
            // than once, flatMap starts one update for each emission.
            mSubscription = getView().showUserLoginUiAction().flatMap(new Func1<UserInterface, Observable<ResultBean>>() {
                @Override
                public Observable<ResultBean> call(UserInterface user) {
                    // Writes the user into the shared argument, so later sends carry it too.
                    updateMalfunctionArg.setUser(user);
                    return MalfunctionDataManager.sMalfunctionDataModel.updateMalfunctionObservable(updateMalfunctionArg);
                }
            }).subscribe(new Action1<ResultBean>() {
                @Override
                public void call(ResultBean resultBean) {
                    // The dialog is dismissed before the attachment check, so it still closes when
                    // the view has gone away while the request was running.
                    dismissLoadingDialog();
                    if (!isViewAttached()) return;
                    // Only result type 1 counts as success; any other value goes to the failure
                    // UI. In both cases the server message is shown first, but only when
                    // SysRes.isNotNAstring accepts it.
                    switch (resultBean.getResultType()) {
                        case 1: {
                            String updateMalfunctionMessage = resultBean.getResultMessage();
                            if (SysRes.isNotNAstring(updateMalfunctionMessage)) {
                                getView().showInfo(updateMalfunctionMessage);
                            }
                            // The success UI gets the exact argument that was sent, including its
                            // doType, so it can react to the action that was performed.
                            getView().showUpdateMalfunctionSuccUi(updateMalfunctionArg, resultBean);
                            break;
                        }
                        default: {
                            String updateMalfunctionMessage = resultBean.getResultMessage();
                            if (SysRes.isNotNAstring(updateMalfunctionMessage)) {
                                getView().showInfo(updateMalfunctionMessage);
                            }
                            getView().showUpdateMalfunctionFailUi(updateMalfunctionArg);
                            break;
                        }
                    }

                    // The dialog is dismissed again after the UI calls, which repeats the
                    // dismissal at the start of this handler.
                    dismissLoadingDialog();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // The error handler also closes the dialog before checking the view, for the
                    // same reason as on the success path.
                    dismissLoadingDialog();
                    if (!isViewAttached()) return;
                    // When dealCommonException returns true, it has already dealt with the error
                    // for this view, so nothing more is shown here.
                    if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                        dismissLoadingDialog();
                    } else if (throwable instanceof NoSuchElementException) {
                        dismissLoadingDialog();
                    } else {
                        dismissLoadingDialog();
                        // For an ErrorCodeException, the request status's state message is shown
                        // to the user.
                        if (throwable instanceof ErrorCodeException) {
                            ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                            RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                            lRequestStatus.getStateCode();
                            String message = lRequestStatus.getStateMsg();
                            showInfo(message);
                        } else {
                            // Any other error shows a generic failure toast and prints the stack
                            // trace.
                            showInfo(R.string.util_toast_failed_get_data);
                            throwable.printStackTrace();
                        }
                    }
               }
            });
        }
    }

    /**
     * Calls super first and then cancels the pending request, so no result is delivered after
     * detaching. The callbacks also check isViewAttached.
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // The check avoids a null pointer when no request was ever started and avoids a repeated
        // unsubscribe.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Returns the live shared instance. Any changes a caller makes to it will be sent by the next
     * action.
     */
    public MalfunctionServerInterface.UpdateMalfunctionArg getUpdateMalfunctionArg() {
        return mUpdateMalfunctionArg;
    }

    /**
     * Pushes the current argument, for example one restored in the constructor, to the view. It
     * calls getView() without checking isViewAttached first.
     */
    public void updateArgUi() {
        getView().showArgUi(mUpdateMalfunctionArg);
    }
}
