/*
 * Deletes a work tray on request and reports the outcome. A network hook shows a loading dialog
 * before the call and another dismisses it after the call. A successful delete is passed to the
 * registered WorkTrayOperationListener, and failures are turned into messages by getOnError. Only
 * the latest delete's subscription is kept, and detachView cancels it. With no listener set, a
 * successful delete reaches no caller.
 */
package com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.presenter;

import android.support.annotation.NonNull;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.WorkTrayDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.WorkTrayServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.bean.ResultTypeBean;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.view.inter.WorkTrayOperationsView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class WorkTrayOperationPresenter extends BasePresenter<WorkTrayOperationsView> {
    /**
     * Subscription of the most recent delete request.
     */
    private Subscription mSubscription;
    /**
     * Optional receiver of success callbacks; when null they are skipped.
     */
    private WorkTrayOperationListener mListener;

    /**
     * Does nothing without an attached view; the id is final because the success callback captures
     * it and hands it back to the listener, so the caller knows which tray was removed.
     */
    public void deleteWorkTray(final String patrolAreaId) {
        if(this.isViewAttached()){
            this.mSubscription = WorkTrayDataManager.sWorkTrayDataModel.deleteBuzObjResultObservable(new WorkTrayServerInterface.DeleteWorkTrayArg(patrolAreaId))
                    .setBeforeHook4Network(true, new Action1<HttpRequestable>() {
                        @Override
                        public void call(HttpRequestable httpRequestable) {
                            WorkTrayOperationPresenter.this.showLoadingDialog();
                        }
                    })
                    .setAfterHook4Network(true, new Action1<ResultTypeBean>() {
                        @Override
                        public void call(ResultTypeBean resultTypeBean) {
                            WorkTrayOperationPresenter.this.dismissLoadingDialog();
                        }
                    }).Observable()
                    .doOnError(new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {

                        }
                    })
                    .subscribe(new Action1<ResultTypeBean>() {
                @Override
                public void call(ResultTypeBean resultTypeBean) {
                    // Success is reported only while a view is attached; a delete that finishes
                    // after detaching notifies no one.
                    if(WorkTrayOperationPresenter.this.isViewAttached()){
                        dismissLoadingDialog();
                        if(null !=WorkTrayOperationPresenter.this.mListener){
                            WorkTrayOperationPresenter.this.mListener.deleteWorkTraySucc(patrolAreaId);
                        }
                    }
                }
            }, this.getOnError());
        }
    }

    @NonNull
    private Action1<Throwable> getOnError() {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if(WorkTrayOperationPresenter.this.isViewAttached()){
                    // When the common handler reports the error as handled, only the dialog is
                    // closed and no message is added here.
                    if(ModelSourceExceptionUtils.dealCommonException(throwable, WorkTrayOperationPresenter.this.getView())){
                        dismissLoadingDialog();
                    }else {
                        if(throwable instanceof NoSuchElementException){
                            dismissLoadingDialog();
                        }else{
                            dismissLoadingDialog();
                            if(throwable instanceof ErrorCodeException){
                                ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                int lStateCode = lRequestStatus.getStateCode();
                                String lStateMsg = lRequestStatus.getStateMsg();
                                switch (lStateCode){
                                    default:
                                        WorkTrayOperationPresenter.this.showInfo(lStateMsg);
                                        break;
                                }
                            }else{
                                WorkTrayOperationPresenter.this.showInfo(R.string.util_toast_failed_get_data);
                                throwable.printStackTrace();
                            }
                        }
                    }
                }
            }
        };
    }

    @Override
    public void detachView(boolean retainInstance) {
        // The running delete is cancelled after detaching, so none of its callbacks run for this
        // view.
        super.detachView(retainInstance);
        if(null !=this.mSubscription && !this.mSubscription.isUnsubscribed()){
            this.mSubscription.unsubscribe();
        }
    }

    /**
     * Replaces any earlier listener; passing null turns success reports off.
     */
    public void setListener(WorkTrayOperationListener callBack){
        this.mListener = callBack;
    }
    /**
     * Both callbacks receive the id of the tray that was acted on.
     */
    public interface WorkTrayOperationListener {
        void setDefaultWorkTraySucc(String patrolAreaId);
        void deleteWorkTraySucc(String patrolAreaId);
    }
}
