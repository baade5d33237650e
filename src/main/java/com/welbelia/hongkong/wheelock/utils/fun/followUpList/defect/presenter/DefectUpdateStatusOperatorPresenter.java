/*
 * Changes a defect's status on the server through one request path shared by six public actions.
 * The defect id is fixed at construction. Each action picks a doType code and, except
 * processComplete, passes a comma-separated matter id list to updateStatus. updateStatus takes the
 * user from the view's getFulUser stream, builds an UpdateDefectArg and subscribes to the result.
 * The result type decides between three outcomes: the success callback, which receives the same
 * doType, a message about previous defects, or a generic failure message.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.ResultTypeBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.DefectUpdateStatusOperatorView;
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
 * 更改故障状态
 */
public class DefectUpdateStatusOperatorPresenter extends BaseUserPresenter<DefectUpdateStatusOperatorView> {

    private Subscription mSubscription;
    /**
     * The defect that every status change of this instance targets; it is set once in the
     * constructor and never reassigned.
     */
    private String mDefectId;

    /**
     * The instance is bound to one defect id, so acting on a different defect needs a new
     * presenter.
     */
    public DefectUpdateStatusOperatorPresenter(String defectId) {
        mDefectId = defectId;
    }


    @Override
    public void attachView(DefectUpdateStatusOperatorView view) {
        super.attachView(view);
    }


    /**
     * 标记为已完成
     */
    public void processComplete() {
        // doType 2 sends an empty matter id list rather than null.
        updateStatus(2, "");

    }

    /**
     * 验收-通过
     * @param matterIdList 同意或驳回的验收matter的id列表，多个用","隔开
     */
    public void acceptanceThrouth(String matterIdList) {
        // The actions send these codes: 3 and 4 for acceptance, 5 and 6 for the check actions, and
        // 8 for hasFollow. Code 7 is not sent from this class.
        updateStatus(3, matterIdList);
    }

    /**
     * 验收-驳回
     * @param matterIdList 同意或驳回的验收matter的id列表，多个用","隔开
     */
    public void acceptanceNotThrouth(String matterIdList) {
        updateStatus(4, matterIdList);
    }




    /**
     * 核实-通过
     * @param matterIdList 同意或驳回的验收matter的id列表，多个用","隔开
     */
    public void checkThrouth(String matterIdList) {
        updateStatus(5, matterIdList);
    }

    /**
     * 核实-驳回
     * @param matterIdList 同意或驳回的验收matter的id列表，多个用","隔开
     */
    public void checkNotThrouth(String matterIdList) {
        updateStatus(6, matterIdList);
    }


    /**
     * 未完成 - 需跟进
     */
    public void hasFollow(String matterIdList) {
        updateStatus(8, matterIdList);
    }



    /**
     * All status actions pass through here. doType reaches the server and is also handed back to
     * showUpdateStatusSuccUi, so the view can tell which action succeeded.
     */
    private void updateStatus(final int doType, final String matterIdList) {
        if (isViewAttached()) {
            showLoadingDialog();
            mSubscription = getView()
                    .getFulUser()
                    .flatMap(new Func1<FulUserInterface, Observable<ResultTypeBean>>() {
                        @Override
                        public Observable<ResultTypeBean> call(FulUserInterface fulUserInterface) {
                            // The factory takes no user, so the user from the stream is attached
                            // with setUser before the argument reaches the model. For example,
                            // checkThrouth("a,b") yields doType 5, mDefectId and "a,b".
                            RepairServerInterface.UpdateDefectArg mUpdateDefectArg
                                    = RepairServerInterface.UpdateDefectArg.newUpdateStatusInstance(doType, mDefectId,
                                                                            matterIdList);
                            mUpdateDefectArg.setUser(fulUserInterface);
                            return RepairDataManager.sRepairDataModel
                                    .getUpdateDefectObservable(mUpdateDefectArg);
                        }
                    })
                    .subscribe(new Action1<ResultTypeBean>() {
                        @Override
                        public void call(ResultTypeBean resultTypeBean) {
                            if (isViewAttached()) {
                                dismissLoadingDialog();

                                // Result type 1 reports success with the original doType. Type 4
                                // shows the string about previous defects not being completed, and
                                // any other type shows the generic failure text.
                                switch (resultTypeBean.getResultType()) {
                                    case 1: {//提交成功

                                        getView().showUpdateStatusSuccUi(doType);

                                        break;
                                    }

                                    case 4: {//你需要检查上流故障单是否未完成
                                        showInfo(R.string.ful_defect_detail_previous_defects_not_completed);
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

                                // Errors go to the shared handler first. An unclaimed
                                // NoSuchElementException is ignored, and other errors show the
                                // server message or print their trace. The view gets no failure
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
     * Cancels the latest status request after the parent detach, so its callbacks stop once the
     * view is gone.
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if(mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }


}
