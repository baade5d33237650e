/*
 * Submits a check decision for one defect and reports the outcome to the attached view. The update
 * argument is built once in the constructor. Each submitCheck fills in the long-item fields and
 * the current user, then sends the argument through the repair data model while a loading dialog
 * is shown. The pending request is cancelled when the view detaches.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.ResultTypeBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.DefectCheckOperatorView;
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

public class DefectCheckOperatorPresenter extends BaseUserPresenter<DefectCheckOperatorView> {
    /**
     * Created once per presenter and changed in place by every submitCheck, so values from an
     * earlier submit stay on it until they are overwritten; getUpdateDefectArg returns this same
     * instance.
     */
    private RepairServerInterface.UpdateDefectArg mUpdateDefectArg;
    /**
     * Holds only the most recent submit request, which is the one detachView cancels.
     */
    private Subscription mSubscription;

    public DefectCheckOperatorPresenter(String defectId) {
        // The status value and the empty third argument are fixed here; only the defect id differs
        // between presenters.
        mUpdateDefectArg = RepairServerInterface.UpdateDefectArg.newUpdateStatusInstance(7, defectId, "");
    }

    public RepairServerInterface.UpdateDefectArg getUpdateDefectArg() {
        return mUpdateDefectArg;
    }

    @Override
    public void attachView(DefectCheckOperatorView view) {
        super.attachView(view);
    }

    /**
     * The three long-item values are copied onto the shared argument before the user is looked up,
     * so the request carries the values passed to this call.
     */
    public void submitCheck(boolean longItem, String longItemRemark, String longItemIdList) {
        if (isViewAttached()) {
            mUpdateDefectArg.setLongItem(longItem);
            mUpdateDefectArg.setLongItemRemark(longItemRemark);
            mUpdateDefectArg.setLongItemIdList(longItemIdList);

            showLoadingDialog();

            // The view supplies the user asynchronously and each user it emits triggers one update
            // request; nothing in this chain switches schedulers, so the callbacks run wherever
            // those observables deliver.
            mSubscription = getView().getFulUser()
                    .flatMap(new Func1<FulUserInterface, Observable<ResultTypeBean>>() {
                        @Override
                        public Observable<ResultTypeBean> call(FulUserInterface fulUserInterface) {
                            // The user is written onto the shared argument just before sending, so
                            // the request carries whichever user the view emitted.
                            mUpdateDefectArg.setUser(fulUserInterface);
                            return RepairDataManager.sRepairDataModel.getUpdateDefectObservable(mUpdateDefectArg);
                        }
                    })
                    .subscribe(new Action1<ResultTypeBean>() {
                        @Override
                        public void call(ResultTypeBean resultTypeBean) {
                            // The view may have detached while the request ran, so the dialog and
                            // UI calls are skipped in that case.
                            if (isViewAttached()) {
                                dismissLoadingDialog();

                                // Only result type 1 counts as success; any other value, for
                                // example 0 or 2, shows the failure message.
                                switch (resultTypeBean.getResultType()) {
                                    case 1:
                                        getView().showSubmitCheckSuccUi();
                                        break;
                                    default:
                                        showInfo(R.string.ful_defect_detail_delete_fail);
                                        break;
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (isViewAttached()) {
                                dismissLoadingDialog();

                                // Errors that the common handler recognises stop here, and only
                                // the rest reach the type checks below.
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    return;
                                }

                                if (throwable instanceof NoSuchElementException) {
                                    // ignored
                                } else if (throwable instanceof ErrorCodeException) {
                                    ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                    // The message shown is the state message from the server's
                                    // request status.
                                    RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                    lRequestStatus.getStateCode();
                                    String lStateMsg = lRequestStatus.getStateMsg();
                                    showInfo(lStateMsg);
                                } else {
                                    throwable.printStackTrace();
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Unsubscribing stops the result callbacks of a request that is still in flight.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
