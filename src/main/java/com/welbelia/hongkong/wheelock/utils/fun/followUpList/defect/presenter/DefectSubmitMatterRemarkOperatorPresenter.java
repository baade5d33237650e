/*
 * Sends three kinds of edits for one repair matter to the server: a remark, an update of content
 * and remark with tray and issue ids, and a technician's change of the matter's attribution or its
 * long lead item fields. Every request takes the same path. The view's getFulUser stream supplies
 * the user, flatMap builds the matching RepairServerInterface argument and asks
 * RepairDataManager.sRepairDataModel for a result stream, and the subscriber maps the returned
 * result type to a view callback or a message. Requests start only while a view is attached, and
 * detachView cancels the subscription of the latest one.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.ResultTypeBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.DefectSubmitMatterRemarkOperatorView;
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

public class DefectSubmitMatterRemarkOperatorPresenter extends BaseUserPresenter<DefectSubmitMatterRemarkOperatorView> {

    /**
     * Holds the subscription of the most recently started request only; each action overwrites it,
     * and detachView uses it to cancel the request still in flight.
     */
    private Subscription mSubscription;

    @Override
    public void attachView(DefectSubmitMatterRemarkOperatorView view) {
        super.attachView(view);
    }


    /**
     * Submits a remark for the matter. When no view is attached nothing happens, not even the
     * loading dialog, because the user stream itself comes from getView.
     */
    public void submitRemark(final String matterId, final String remark) {
        if (isViewAttached()) {
            showLoadingDialog();
            // The server call starts only once the view's user stream emits a user; each emitted
            // user triggers one request built from the captured matterId and remark.
            mSubscription = getView()
                    .getFulUser()
                    .flatMap(new Func1<FulUserInterface, Observable<ResultTypeBean>>() {
                        @Override
                        public Observable<ResultTypeBean> call(FulUserInterface user) {
                            RepairServerInterface.SubmitMatterRemarkArg lArg
                                    = new RepairServerInterface.SubmitMatterRemarkArg(user, matterId, remark);
                            return RepairDataManager.sRepairDataModel
                                    .submitMatterRemarkObservable(lArg);
                        }

                    })
                    .subscribe(new Action1<ResultTypeBean>() {
                        @Override
                        public void call(ResultTypeBean resultTypeBean) {
                            // The response can arrive after the view has been detached, so each
                            // callback checks again before dismissing the dialog or touching the
                            // view.
                            if (isViewAttached()) {
                                dismissLoadingDialog();

                                // Only result type 1 counts as success; any other value, for
                                // example 0 or 2, falls to the default branch, which shows the
                                // generic failure text and the failure UI.
                                switch (resultTypeBean.getResultType()) {
                                    case 1: {//提交成功
                                        getView().showSubmitMatterRemarkSuccUi();
                                        break;
                                    }

                                    default: {
                                        showInfo(R.string.ful_defect_detail_submit_fail);
                                        getView().showSubmitMatterRemarkFailUi();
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

                                // When the shared handler returns true it has dealt with the
                                // error, and only the failure UI is added here. Otherwise a
                                // NoSuchElementException ends with just the dismissed dialog, and
                                // any other error shows the failure UI plus a message.
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    getView().showSubmitMatterRemarkFailUi();

                                } else if (!(throwable instanceof NoSuchElementException)) {
                                    getView().showSubmitMatterRemarkFailUi();

                                    if (throwable instanceof ErrorCodeException) {
                                        ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                        RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                        lRequestStatus.getStateCode();
                                        String lStateMsg = lRequestStatus.getStateMsg();
                                        // An ErrorCodeException carries the server's
                                        // RequestStatus, and its message text is shown to the user
                                        // unchanged.
                                        showInfo(lStateMsg);


                                    } else {
                                        // Errors that are neither claimed by the shared handler
                                        // nor server errors reach the user only through the
                                        // failure UI; the stack trace goes to the standard error
                                        // output.
                                        throwable.printStackTrace();
                                    }
                                }
                            }
                        }
                    });
        }
    }



    /**
     * Updates the matter's content and remark together with a tray id and a string of issue ids.
     * UpdateMatterArg takes contentStr before remark, which is the reverse of this method's
     * parameter order.
     */
    public void updateMatter(final String matterId, final String remark,
                             final String contentStr, final String workTrayId,
                             final String workIssueIdListString) {
        if (isViewAttached()) {
            showLoadingDialog();
            mSubscription = getView()
                    .getFulUser()
                    .flatMap(new Func1<FulUserInterface, Observable<ResultTypeBean>>() {
                        @Override
                        public Observable<ResultTypeBean> call(FulUserInterface user) {
                            RepairServerInterface.UpdateMatterArg lArg = new RepairServerInterface.UpdateMatterArg(user, matterId, contentStr,
                                    remark, workTrayId, workIssueIdListString);
                            return RepairDataManager.sRepairDataModel
                                    .updateMatterObservable(lArg);
                        }

                    })
                    .subscribe(new Action1<ResultTypeBean>() {
                        @Override
                        public void call(ResultTypeBean resultTypeBean) {
                            if (isViewAttached()) {
                                dismissLoadingDialog();

                                // Result type 1 calls the update success UI; any other type shows
                                // only the generic failure text, with no failure callback on the
                                // view.
                                switch (resultTypeBean.getResultType()) {
                                    case 1: {//提交成功
                                        getView().showUpdateMatterRemarkSuccUi();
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

                                // The empty branch means a claimed error needs nothing more here.
                                // Unclaimed errors follow the same message rules as submitRemark,
                                // but without a failure UI call.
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
     * 更改维修项目的归因
     * @param matterId
     * @param malfunctionClassId
     * @param workTrayMalfunctionClassId
     * @param issueMalfunctionClassIdList
     */
    public void changePositionClass(final String matterId, final String malfunctionClassId,
                                    final String workTrayMalfunctionClassId, final String issueMalfunctionClassIdList) {
        // Sends the attribution ids with both long lead item fields blank and doType 1, which
        // later selects the position class success callback.
        staffUpdateMalfunctionMatter(matterId, malfunctionClassId,
                workTrayMalfunctionClassId, issueMalfunctionClassIdList,
                "", "",
                1);
    }

    /**
     * 改变 维修项目 是否涉及Long lead item
     * @param matterId
     * @param longLeadItemStatus
     * @param longLeadItemMalfunctionClassId
     */
    public void changeLongLeadItem(final String matterId, final String longLeadItemStatus,
                                    final String longLeadItemMalfunctionClassId) {
        // Sends the long lead item status and class id with the three attribution fields blank and
        // doType 2. For example, changeLongLeadItem("m1", "s", "c") reaches the server with doType
        // 2 and, on result type 1, ends in showChangeLongLeadItemSuccUi.
        staffUpdateMalfunctionMatter(matterId, "", "",
                "", longLeadItemStatus, longLeadItemMalfunctionClassId,
                2);
    }


    /**
     * 技术人员修改维修项目接口
     *
     * @param matterId
     * @param malfunctionClassId
     * @param workTrayMalfunctionClassId
     * @param issueMalfunctionClassIdList
     * @param longLeadItemStatus
     * @param longLeadItemMalfunctionClassId
     * @param doType
     */
    private void staffUpdateMalfunctionMatter(final String matterId, final String malfunctionClassId,
                                              final String workTrayMalfunctionClassId,
                                              final String issueMalfunctionClassIdList,
                                              final String longLeadItemStatus,
                                              final String longLeadItemMalfunctionClassId,
                                              final int doType) {
        // Both technician edits share this request path. doType is sent to the server and is also
        // kept in the closure to pick the success callback.
        if (isViewAttached()) {
            showLoadingDialog();
            mSubscription = getView()
                    .getFulUser()
                    .flatMap(new Func1<FulUserInterface, Observable<ResultTypeBean>>() {
                        @Override
                        public Observable<ResultTypeBean> call(FulUserInterface user) {
                            RepairServerInterface.StaffUpdateMalfunctionMatterArg lArg
                                    = new RepairServerInterface.StaffUpdateMalfunctionMatterArg(user, matterId, doType,
                                        malfunctionClassId,
                                        workTrayMalfunctionClassId,
                                        issueMalfunctionClassIdList,
                                        longLeadItemStatus,
                                        longLeadItemMalfunctionClassId);
                            return RepairDataManager.sRepairDataModel
                                    .staffUpdateMalfunctionMatterObservable(lArg);
                        }

                    })
                    .subscribe(new Action1<ResultTypeBean>() {
                        @Override
                        public void call(ResultTypeBean resultTypeBean) {
                            if (isViewAttached()) {
                                dismissLoadingDialog();
                                
                                switch (resultTypeBean.getResultType()) {
                                    case 1: {//提交成功

                                        // Any doType other than 1 is treated as a long lead item
                                        // change, so a caller passing another value would also get
                                        // that callback.
                                        switch (doType) {
                                            case 1:
                                                getView().showChangePositionClassSuccUi();
                                                break;

                                            default:
                                                getView().showChangeLongLeadItemSuccUi();
                                                break;
                                        }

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

                                // Unclaimed errors other than NoSuchElementException show the
                                // server message or print their trace; the view gets no failure
                                // callback.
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
     * The parent detach runs first. Then the latest request is cancelled if it is still
     * subscribed, so its callbacks no longer run.
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if(mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }


}
