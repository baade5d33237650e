/*
 * Runs a delete request for one report id through the shared feedback data manager and reports the
 * id to an optional listener on success. Hooks on the request builder show a loading dialog before
 * the network call and dismiss it afterwards. getOnError supplies the failure handler. The running
 * request is kept in mSubscription so that detachView can cancel it.
 */
package com.welbelia.fun.feedback.presenter.editor;

import android.support.annotation.NonNull;

import com.welbelia.fun.feedback.model.MalfunctionMainManager;
import com.welbelia.fun.feedback.model.MalfunctionServerInterface;
import com.welbelia.fun.feedback.model.bean.ResultTypeBean;
import com.welbelia.fun.feedback.view.inter.editor.MalfunctionOperationsView;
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
     * Optional receiver of success callbacks; when null, success only dismisses the dialog.
     */
    private MalfunctionOperationListener mListener;

    /**
     * Replaced on every call, so detachView cancels only the most recent request.
     */
    private Subscription mSubscription;

    /**
     * Builds a DeleteMalfunctionArg for the id, runs the delete request, and on success passes the
     * same id to setDefaultMalfunctionSucc. Nothing happens while no view is attached.
     */
    public void setUserDefaultMalfunction(final String malfunctionId) {
        if (isViewAttached()) {
            MalfunctionServerInterface.DeleteMalfunctionArg
                    lDeleteBuzObjArg = new MalfunctionServerInterface.DeleteMalfunctionArg(malfunctionId);
            mSubscription =
                    MalfunctionMainManager.sFeedbackDataManager
                            .deleteBuzObjResultObservable(lDeleteBuzObjArg)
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
                                    if (isViewAttached()) {
                                        dismissLoadingDialog();
                                        if (mListener != null) {
                                            mListener.setDefaultMalfunctionSucc(malfunctionId);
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
                        } else if (throwable instanceof NoSuchElementException) {
                        dismissLoadingDialog();
                        } else {
                        dismissLoadingDialog();
                        if (throwable instanceof ErrorCodeException) {
                            final ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                            final RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                            final int stateCode = lRequestStatus.getStateCode();
                            String msg = lRequestStatus.getStateMsg();
                            switch (stateCode) {
                                default:
                                    break;
                                }
                            } else {
                            throwable.printStackTrace();
                            }
                        }
                    }
                }
            };
    }

    @Override
    public void detachView(boolean retainInstance) {
        // Detaches first, then unsubscribes, so a pending result no longer reaches the listener.
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            }
    }

    public void setListener(MalfunctionOperationListener l) {
        mListener = l;
        }

    /**
     * Success callbacks keyed by report id; setUserDefaultMalfunction calls
     * setDefaultMalfunctionSucc with the id it was given.
     */
    public static interface MalfunctionOperationListener {
        void setDefaultMalfunctionSucc(String userMalfunctionId);

        void deleteMalfunctionSucc(String userMalfunctionId);
        }

}
