/*
 * Sends a follow-up remark on a defect to the server and reports the outcome to the view.
 * submitRemark takes the user from the view's getFulUser stream and builds a
 * SubmitMalfunctionRemarkArg with the defect id, remark text, toAll flag and staff role. It then
 * subscribes to the result stream from RepairDataManager.sRepairDataModel: result type 1 triggers
 * the success UI and any other type a failure message. The request starts only with a view
 * attached, and detachView cancels it.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.ResultTypeBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.DefectSubmitRemarkOperatorView;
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

/**
 * 故障跟进处理
 */
public class DefectSubmitRemarkOperatorPresenter extends BaseUserPresenter<DefectSubmitRemarkOperatorView> {

    /**
     * Subscription of the latest remark request, kept so that detachView can cancel it.
     */
    private Subscription mSubscription;

    @Override
    public void attachView(DefectSubmitRemarkOperatorView view) {
        super.attachView(view);
    }


    /**
     * Does nothing when no view is attached. Otherwise it shows the loading dialog, which each
     * callback dismisses only if the view is still attached.
     */
    public void submitRemark(final String defectId, final String remark, final boolean toAll,
                             final String appStaffRole) {
        if (isViewAttached()) {
            showLoadingDialog();
            mSubscription = getView()
                    .getFulUser()
                    .flatMap(new Func1<FulUserInterface, Observable<ResultTypeBean>>() {
                        @Override
                        public Observable<ResultTypeBean> call(FulUserInterface user) {
                            // toAll and appStaffRole are passed through unchanged; this presenter
                            // neither checks nor interprets them.
                            RepairServerInterface.SubmitMalfunctionRemarkArg lArg
                                    = new RepairServerInterface.SubmitMalfunctionRemarkArg(user, defectId, remark, toAll,
                                    appStaffRole);
                            return RepairDataManager.sRepairDataModel
                                    .submitMalfunctionRemarkObservable(lArg);
                        }

                    })
                    .subscribe(new Action1<ResultTypeBean>() {
                        @Override
                        public void call(ResultTypeBean resultTypeBean) {
                            if (isViewAttached()) {
                                dismissLoadingDialog();

                                // Only result type 1 is success; other types show the generic
                                // failure string and make no failure callback on the view.
                                switch (resultTypeBean.getResultType()) {
                                    case 1: {//提交成功
                                        getView().showSubmitRemarkSuccUi();
                                        break;
                                    }

                                    default: {
                                        //异常处理
                                        showInfo(R.string.ful_defect_detail_submit_fail);
                                        break;
                                    }
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (isViewAttached()) {
                                dismissLoadingDialog();

                                // A true result from the shared handler means it dealt with the
                                // error. A NoSuchElementException is dropped silently, and other
                                // errors either show the server message from an ErrorCodeException
                                // or print their trace.
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {

                                } else if (!(throwable instanceof NoSuchElementException)) {
                                    if (throwable instanceof ErrorCodeException) {
                                        ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                        RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                        lRequestStatus.getStateCode();
                                        String lStateMsg = lRequestStatus.getStateMsg();
                                        showInfo(lStateMsg);


                                    } else {
                                        throwable.printStackTrace();
                                    }
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Cancels the stored request after the parent detach, so none of its callbacks run afterwards.
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if(mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }


}
