/*
 * Deletes a work log by id through the shared data model, shows a loading dialog around the
 * network step and tells a listener when the delete succeeds. Hooks before and after the network
 * call show and dismiss the dialog. The success handler dismisses it again and calls
 * deleteWorkLogSucc with the same id. Every branch of the shared error handler from getOnError
 * dismisses the dialog, and only server-status errors and unknown errors show a message. Of the
 * two listener methods, only deleteWorkLogSucc is called here.
 */
package com.welbelia.fun.reportRepair.workLog.presenter;

import android.support.annotation.NonNull;

import com.welbelia.fun.reportRepair.R;
import com.welbelia.fun.reportRepair.workLog.model.WorkLogDataManager;
import com.welbelia.fun.reportRepair.workLog.model.WorkLogServerInterface;
import com.welbelia.fun.reportRepair.workLog.model.bean.ResultBean;
import com.welbelia.fun.reportRepair.workLog.view.inter.WorkLogOperationsView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class WorkLogOperationPresenter extends BasePresenter<WorkLogOperationsView> {

    private Subscription mSubscription;
    private WorkLogOperationListener mListener;

    public void deleteWorkLog(final String msg_notificationId) {
        if (isViewAttached()) {
            // Each delete replaces the stored subscription, so detachView can cancel only the most
            // recent one.
            mSubscription = WorkLogDataManager.sWorkLogDataModel.deleteBuzObjResultObservable(new WorkLogServerInterface.DeleteWorkLogArg(msg_notificationId))
                    .setBeforeHook4Network(true, new Action1<HttpRequestable>() {
                        @Override
                        public void call(HttpRequestable httpRequestable) {
                            // The dialog opens just before the request goes out over the network.
                            showLoadingDialog();
                        }
                    })
                    .setAfterHook4Network(true, new Action1<ResultBean>() {
                        @Override
                        public void call(ResultBean resultBean) {
                            // The after-network hook closes the dialog as soon as a result comes
                            // back.
                            dismissLoadingDialog();
                        }
                    })
                    .Observable()
                    .doOnError(new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                        }
                    })
                    .subscribe(new Action1<ResultBean>() {
                                   @Override
                                   public void call(ResultBean resultBean) {
                                       if (isViewAttached()) {
                                           // The listener is notified only while a view is
                                           // attached, and it gets the id that was passed in.
                                           dismissLoadingDialog();
                                           if (mListener != null) {
                                               mListener.deleteWorkLogSucc(msg_notificationId);
                                           }
                                       }
                                   }
                               },
                            getOnError());

        }
    }

    @NonNull
    private Action1<Throwable> getOnError() {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (isViewAttached()) {
                    //判断是否是网络错误
                    if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                        dismissLoadingDialog();
                    } else if (throwable instanceof NoSuchElementException) {
                        dismissLoadingDialog();
                    } else {
                        dismissLoadingDialog();
                        if (throwable instanceof ErrorCodeException) {
                            ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                            RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                            int lStateCode = lRequestStatus.getStateCode();
                            String lStateMsg = lRequestStatus.getStateMsg();
                            // Only a default branch exists, so any state code shows the server's
                            // message.
                            switch (lStateCode) {
                                default:
                                    showInfo(lStateMsg);
                                    break;
                            }
                        } else {
                            // Unknown errors reuse the generic failure string resource and print
                            // the stack trace.
                            showInfo(R.string.util_toast_failed_get_data);
                            //其它错误
                            throwable.printStackTrace();
                        }

                    }
                }
            }
        };
    }

    @Override
    public void detachView(boolean retainPresenterInstance) {
        super.detachView(retainPresenterInstance);
        // Cancelling after detach stops a late result from calling dismissLoadingDialog or the
        // listener for the detached view.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public void setListener(WorkLogOperationListener listener) {
        // Only one listener is kept; a new call replaces it, and null is allowed because every use
        // checks for it.
        mListener = listener;
    }

    public interface WorkLogOperationListener {
        /**
         * 删除 某一报修/故障
         *
         * @param msg_notificationId 报修/故障 id
         */
        void deleteWorkLogSucc(String msg_notificationId);

        /**
         * 设置 某一报修/故障 为首要
         *
         * @param msg_notificationId 报修/故障 id
         */
        void setDefaultWorkLogSucc(String msg_notificationId);
    }
}
