/*
 * Deletes a meeting room on request and reports the result to the view and to an optional
 * listener. deleteEm builds the request and wraps the network call with hooks that show and hide a
 * loading dialog. Errors go to the handler built by getOnError. A successful delete calls the
 * listener's deleteEmSucc with the same id, and detachView cancels the stored subscription.
 */
package com.welbelia.fun.easyMeeting.presenter;

import android.support.annotation.NonNull;

import com.welbelia.fun.easyMeeting.R;
import com.welbelia.fun.easyMeeting.model.EmDataManager;
import com.welbelia.fun.easyMeeting.model.EmServerInterface;
import com.welbelia.fun.easyMeeting.model.bean.ResultTypeBean;
import com.welbelia.fun.easyMeeting.view.inter.EmOperationsView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class EmOperationPresenter extends BasePresenter<EmOperationsView> {


    private Subscription mSubscription;
    /**
     * Optional; a successful delete is reported only when a listener has been set through
     * setListener.
     */
    private EmOperationListener mListener;



    /**
     * 删除会议室
     * */
    public void deleteEm( final String emId) {
        if ( isViewAttached() ) {
            EmServerInterface.DeleteEmArg lDeleteEmArg =
                    new EmServerInterface.DeleteEmArg( emId );
            mSubscription = EmDataManager.sEmDataModel.deleteBuzObjResultObservable(lDeleteEmArg)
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
                            // 错误统一交由 getOnError() 处理
                        }
                    })
                    .subscribe(
                            new Action1<ResultTypeBean>() {
                                @Override
                                public void call(ResultTypeBean resultTypeBean) {
                                    // The dialog is dismissed again here, and the listener is told
                                    // only while the view is still attached, so a result arriving
                                    // with no view reports nothing.
                                    if(isViewAttached()) {
                                        dismissLoadingDialog();
                                        if(mListener != null) {
                                            mListener.deleteEmSucc( emId );
                                        }
                                    }
                                }
                            } ,
                            getOnError()
                    );
        }
    }


    @NonNull
    private Action1<Throwable> getOnError() {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Every branch dismisses the dialog itself, because the after-network hook only
                // runs on a ResultTypeBean; with no view attached, nothing happens.
                if(isViewAttached()) {
                    if(ModelSourceExceptionUtils.dealCommonException(throwable , getView())) {
                        dismissLoadingDialog();
                    } else {
                        // A NoSuchElementException closes the dialog without showing any message.
                        if(throwable instanceof NoSuchElementException) {
                            dismissLoadingDialog();
                        } else if(throwable instanceof ErrorCodeException) {
                            dismissLoadingDialog();
                            ErrorCodeException lErrorCodeException =
                                    (ErrorCodeException) throwable;
                            RequestStatus lRequestStatus =
                                    lErrorCodeException.getRequestStatus();

                            int lStateCode = lRequestStatus.getStateCode();
                            String lStateMsg = lRequestStatus.getStateMsg();
                            // Server errors show the message from the returned status; other
                            // errors show the generic failed-to-get-data toast and print the stack
                            // trace.
                            showInfo(lStateMsg);
                        } else {
                            dismissLoadingDialog();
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
        // Cancelling on detach keeps a late result from reaching the listener or the view.
        if ( mSubscription != null && !mSubscription.isUnsubscribed() ) {
            mSubscription.unsubscribe();
        }
    }


    /**
     * Receives the outcome of operations; deleteEmSucc gets the id that was passed to deleteEm.
     */
    public interface EmOperationListener {

        /**
        * 删除成功
        * */
        void deleteEmSucc(String emId);


        void setDefaultEmSucc(String emId);
    }



    public void setListener(EmOperationListener listener) {
        mListener = listener;
    }
}
