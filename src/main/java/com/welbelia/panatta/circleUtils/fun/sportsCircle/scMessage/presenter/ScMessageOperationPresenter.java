/*
 * Deletes a sports-circle message through the shared ScMessageDataManager model and reports the
 * result. deleteScMessage adds network hooks that show and hide the loading dialog, subscribes,
 * and on success passes its own id to the ScMessageOperationListener. Errors go to the handler
 * built by getOnError. The subscription is kept so detachView can cancel it.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.presenter;

import android.support.annotation.NonNull;

import com.welbelia.panatta.circleUtils.R;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.model.ScMessageDataManager;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.model.ScMessageServerInterface;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.model.bean.ResultTypeBean;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.inter.ScMessageOperationsView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class ScMessageOperationPresenter extends BasePresenter<ScMessageOperationsView> {
    /**
     * Optional callback; when it is null, a successful delete still dismisses the dialog but
     * notifies no one.
     */
    private ScMessageOperationListener mListener;
    /**
     * Holds the subscription from the most recent deleteScMessage call, which is the one
     * detachView cancels.
     */
    private Subscription mSubscription;

    public void deleteScMessage(final String sc_messageId){
        // Without a view no request is made, so the loading dialog hooks never run against a
        // detached view.
        if (!isViewAttached()) {
            return;
        }

        mSubscription = ScMessageDataManager.sScMessageDataModel.deleteBuzObjResultObservable(
                new ScMessageServerInterface.DeleteScMessageArg(sc_messageId))
                .setBeforeHook4Network(true, new Action1<HttpRequestable>() {
                    @Override
                    public void call(HttpRequestable httpRequestable) {

                        showLoadingDialog();

                    }
                })
                .setAfterHook4Network(true, new Action1<ResultTypeBean>() {
                    @Override
                    public void call(ResultTypeBean resultTypeBean) {
                        dismissLoadingDialog();
                    }
                })
                .Observable()
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                })
                .subscribe(new Action1<ResultTypeBean>() {
                    @Override
                    public void call(ResultTypeBean resultTypeBean) {
                        // The view may have detached while the request ran; in that case neither
                        // the dialog nor the listener is touched.
                        if(isViewAttached()) {
                            dismissLoadingDialog();
                            if(mListener != null){
                                mListener.deleteScMessageSucc(sc_messageId);
                            }
                        }
                    }
                },getOnError());
    }

    @NonNull
    private Action1<Throwable> getOnError() {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

                if(isViewAttached()) {
                    // Handlers are tried in order. Shared common-exception handling goes first,
                    // and only when it returns false does the code check the exception type.
                    if(ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                        dismissLoadingDialog();
                    }else if(throwable instanceof NoSuchElementException){
                        dismissLoadingDialog();
                    }else {
                        dismissLoadingDialog();
                        if (throwable instanceof ErrorCodeException) {

                            ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                            RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();

                            lRequestStatus.getStateCode();
                            String lStateMsg = lRequestStatus.getStateMsg();

                            // An ErrorCodeException carries the server's RequestStatus, so the
                            // user sees the state message the server returned rather than a
                            // generic text.
                            showInfo(lStateMsg);

                        }else{
                            // Any other error falls back to the generic failed-to-get-data string
                            // and logs the stack trace.
                            showInfo(R.string.util_toast_failed_get_data);
                            throwable.printStackTrace();
                        }

                    }
                }

            }
        };
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancelling here stops a pending delete from calling back after the view is gone. The
        // null check covers a presenter that never started a delete.
        if(mSubscription != null && !mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
        }
    }

    public void setListener(ScMessageOperationListener listener) {
        mListener = listener;
    }

    /**
     * Implemented by the host to learn which message id was deleted.
     */
    public interface ScMessageOperationListener{
        void setDefaultScMessageSucc(String sc_messageId);
        void deleteScMessageSucc(String sc_messageId);
    }
}
