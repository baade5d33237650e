/*
 * Deletes one malfunction record through the shared static
 * MalfunctionDataManager.sMalfunctionDataModel. A loading dialog is shown by the before-network
 * hook and dismissed by the after hook, and again by the success or error callbacks. On success
 * the optional listener receives the id that was passed in. getOnError dismisses the dialog in
 * every branch and shows the server message or a generic toast. detachView cancels the tracked
 * subscription.
 */
package com.welbelia.fun.reportRepair.malfunction.presenter;

import android.support.annotation.NonNull;

import com.welbelia.fun.reportRepair.R;
import com.welbelia.fun.reportRepair.malfunction.model.MalfunctionDataManager;
import com.welbelia.fun.reportRepair.malfunction.model.MalfunctionServerInterface;
import com.welbelia.fun.reportRepair.malfunction.model.bean.ResultBean;
import com.welbelia.fun.reportRepair.malfunction.view.inter.MalfunctionOperationsView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class MalfunctionOperationPresenter extends BasePresenter<MalfunctionOperationsView> {

    /**
     * Optional callback target; it stays null until setListener is called, and success is then not
     * reported.
     */
    private MalfunctionOperationListener mListener;


    /**
     * Runs only while a view is attached, and each call replaces mSubscription, so detachView
     * cancels only the most recent delete.
     */
    public void deleteMalfunction(final String repairRequestId) {
        if (isViewAttached()) {
            mSubscription = MalfunctionDataManager.sMalfunctionDataModel.deleteBuzObjResultObservable(
                    new MalfunctionServerInterface.DeleteMalfunctionArg(repairRequestId)
            ).setBeforeHook4Network(true, new Action1<HttpRequestable>() {
                @Override
                public void call(HttpRequestable httpRequestable) {
                    showLoadingDialog();
                }
            }).setAfterHook4Network(true, new Action1<ResultBean>() {
                @Override
                public void call(ResultBean resultBean) {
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
                                dismissLoadingDialog();
                                // The id reported is the repairRequestId given to this call, not a
                                // value read from the ResultBean.
                                if (mListener != null) {
                                    mListener.deleteMalfunctionSucc(repairRequestId);
                                }
                            }
                        }
                    }, getOnError());
        }
    }
    @NonNull
    private Action1<Throwable> getOnError() {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (isViewAttached()) {
                    if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                        dismissLoadingDialog();
                        return;
                    }
                    // An empty result only closes the dialog and shows no message.
                    if (throwable instanceof NoSuchElementException) {
                        dismissLoadingDialog();
                    } else {
                        dismissLoadingDialog();
                        // Server error codes show the server's message; any other exception shows
                        // a generic toast and prints its stack trace.
                        if (throwable instanceof ErrorCodeException) {
                            ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                            RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                            int lStateCode = lRequestStatus.getStateCode();
                            String lStateMsg = lRequestStatus.getStateMsg();
                            showInfo(lStateMsg);
                        } else {
                            showInfo(R.string.util_toast_failed_get_data);
                            throwable.printStackTrace();
                        }
                    }
                }
            }
        };
    }

    private Subscription mSubscription;
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public void setListener(MalfunctionOperationListener listener) {
        mListener = listener;
    }

    /**
     * Result callbacks implemented by the screen that owns this presenter.
     */
    public interface MalfunctionOperationListener {
        void setDefaultMalfunctionSucc(String malfunctionId);
        void deleteMalfunctionSucc(String malfunctionId);

    }

}
