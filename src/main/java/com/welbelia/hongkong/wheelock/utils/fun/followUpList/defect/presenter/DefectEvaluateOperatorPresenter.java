/*
 * Drives the defect evaluation screen: the user picks an estimated completion time, and the
 * presenter submits it with the evaluation fields as one defect update. A single UpdateDefectArg,
 * created at construction with a fixed status value and the defect id, collects every input. The
 * picker actions and updateTimeStrUi fill it and echo it back to the view. The public
 * submitEvaluate refuses to go on without a time, asks for confirmation, and only then calls the
 * private submitEvaluate, which attaches the current user and sends the request. The DefectBean's
 * submit key decides whether the time is picked as a day count or as a date, and how it is shown.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter;

import android.content.DialogInterface;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.DefectBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.ResultTypeBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.DefectEvaluateOperatorView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.BaseUserPresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import org.joda.time.DateTime;
import org.joda.time.Days;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 维修评估操作界面的Presenter
 */
public class DefectEvaluateOperatorPresenter extends BaseUserPresenter<DefectEvaluateOperatorView> {

    /**
     * Read only for its submit key, which chooses the picker and the time format.
     */
    private final DefectBean mDefectBean;

    private Subscription mSubscription;
    private RepairServerInterface.UpdateDefectArg mUpdateDefectArg;

    public DefectEvaluateOperatorPresenter(String defectId,
                                           DefectBean defectBean) {
        mDefectBean = defectBean;
        mUpdateDefectArg = RepairServerInterface.UpdateDefectArg.newUpdateStatusInstance(
                1,defectId, "");
    }

    /**
     * Returns the same instance that will be submitted, so changes made through it reach the
     * request.
     */
    public RepairServerInterface.UpdateDefectArg getUpdateDefectArg() {
        return mUpdateDefectArg;
    }

    @Override
    public void attachView(DefectEvaluateOperatorView view) {
        super.attachView(view);
        // Shows the current estimate on every attach; before one is picked this is an empty
        // string.
        updateTimeStrUi();
    }

    public void submitEvaluate(boolean longItem,
                               String longItemRemark,
                               String malfunctionClassIdList,
                               String longItemIdList) {
        if(isViewAttached()){
            // These fields are stored before the time check, so they stay on the arg even when the
            // user is sent back to pick a time.
            mUpdateDefectArg.setLongItem(longItem);
            mUpdateDefectArg.setLongItemRemark(longItemRemark);
            mUpdateDefectArg.setMalfunctionClassIdList(malfunctionClassIdList);
            mUpdateDefectArg.setLongItemIdList(longItemIdList);
            DateTime lEstimatedDoneTime = mUpdateDefectArg.getEstimatedDoneTime();
            if(lEstimatedDoneTime == null){
                showInfo(R.string.ful_defect_Evaluate_please_select_EstCompletion_Time);
            } else {
                String lS = lEstimatedDoneTime.toString("yyyy-MM-dd");
                // The chosen date, formatted as year-month-day, fills the confirmation message;
                // the request runs only if the user confirms the dialog.
                String lResourceString = String.format(getResourceString(
                        R.string.ful_defect_Evaluate_confirm_select_EstCompletion_Time),lS);
                showDialogWithCancel(lResourceString, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submitEvaluate();
                    }
                });
            }
        }
    }

    private void submitEvaluate() {
        showLoadingDialog();
        mSubscription = getView().getFulUser().flatMap(new Func1<FulUserInterface, Observable<ResultTypeBean>>() {
            @Override
            public Observable<ResultTypeBean> call(FulUserInterface fulUserInterface) {
                // The user from the view is set on the shared arg just before it is sent.
                mUpdateDefectArg.setUser(fulUserInterface);
                return RepairDataManager.sRepairDataModel.getUpdateDefectObservable(mUpdateDefectArg);
            }
        }).subscribe(new Action1<ResultTypeBean>() {
            @Override
            public void call(ResultTypeBean resultTypeBean) {
                if (isViewAttached()) {
                    // The loading dialog is dismissed on both the result path and the error path,
                    // but only while a view is attached.
                    dismissLoadingDialog();
                    int lResultType = resultTypeBean.getResultType();
                    // Only result type 1 counts as success; any other value shows the
                    // submit-failed toast.
                    switch (lResultType) {
                        case 1:
                            getView().showSubmitEvaluateSuccUi();
                            break;
                        default:
                            showInfo(R.string.ful_defect_detail_submit_fail);
                            break;
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (isViewAttached()) {
                    dismissLoadingDialog();
                    // Common errors are left to the shared utility, and NoSuchElementException
                    // shows nothing; only server error codes show their message.
                    if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                    } else if (throwable instanceof NoSuchElementException) {
                    } else {
                        if (throwable instanceof ErrorCodeException) {
                            ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                            RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                            lRequestStatus.getStateCode();
                            String lStateMsg = lRequestStatus.getStateMsg();
                            DefectEvaluateOperatorPresenter.this.showInfo(lStateMsg);
                        } else {
                            throwable.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * 解绑View
     * @param retainInstance retain
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if(mSubscription != null && !mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
        }
    }

    public void pickEstimatedCompletionTime(){
        // Submit key 1 opens the view's day-count picker; any other key opens a date picker seeded
        // with the current estimate, or now if none is set.
        switch (mDefectBean.getSubmitKey()) {
            case 1:
                Observable<DateTime> lDateTimeObservable = getView().showEstimatedDoneDaysUiAction();
                lDateTimeObservable.subscribe(new Action1<DateTime>() {
                    @Override
                    public void call(DateTime dateTime) {
                        // Each picked time overwrites the estimate on the arg and refreshes the
                        // displayed text.
                        mUpdateDefectArg.setEstimatedDoneTime(dateTime);
                        updateTimeStrUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });

                break;
            default:
                DateTime lEstimatedDoneTime = mUpdateDefectArg.getEstimatedDoneTime();
                if(lEstimatedDoneTime == null){
                    lEstimatedDoneTime = DateTime.now();
                }
                Observable<DateTime> lDateTimeObservable1 = getView().showDatePickerUiAction(
                        lEstimatedDoneTime, DateTime.now(), null);
                lDateTimeObservable1.subscribe(new Action1<DateTime>() {
                    @Override
                    public void call(DateTime dateTime) {
                        mUpdateDefectArg.setEstimatedDoneTime(dateTime);
                        updateTimeStrUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
                break;
        }

    }

    private void updateTimeStrUi() {
        DateTime lEstimatedDoneTime = mUpdateDefectArg.getEstimatedDoneTime();
        String lEstimatedDoneTimeStr = "";
        if(lEstimatedDoneTime != null){
            if(mDefectBean.getSubmitKey() == 1){
                // Counts whole days from the start of today, so an estimate three days ahead at
                // noon gives 3. The text is that count's formatted string followed by the date in
                // parentheses.
                int lDays = Days.daysBetween(DateTime.now().withTimeAtStartOfDay(), lEstimatedDoneTime).getDays();
                String lDays1 = String.format(getResourceString(R.string.ful_defect_list_expected_number_days),lDays);
                lEstimatedDoneTimeStr = lDays1 + lEstimatedDoneTime.toString("(yyyy-MM-dd)");
            } else {
                // Other submit keys show the bare date.
                lEstimatedDoneTimeStr = lEstimatedDoneTime.toString("yyyy-MM-dd");
            }
        }

        getView().showEstimatedDoneTimeUi(lEstimatedDoneTimeStr);
    }
}
