/*
 * Runs the delete-sample request for a sample operations view and reports success back through a
 * listener. deleteSample builds the request through SampleDataManager's model and adds hooks that
 * show a loading dialog before the network call and dismiss it after. It then subscribes with a
 * success action and the shared error action from getOnError. The resulting Subscription is kept
 * so that detachView can cancel a request still in flight. Every callback re-checks isViewAttached
 * before touching the view, because a response can arrive after the view is gone.
 */
package com.welbelia.fun.l_register_activity.sample.presenter;

import android.support.annotation.NonNull;

import com.welbelia.fun.l_register_activity.R;
import com.welbelia.fun.l_register_activity.sample.model.SampleDataManager;
import com.welbelia.fun.l_register_activity.sample.model.SampleServerInterface;
import com.welbelia.fun.l_register_activity.sample.model.bean.ResultTypeBean;
import com.welbelia.fun.l_register_activity.sample.view.inter.SampleOperationsView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class SampleOperationPresenter extends BasePresenter<SampleOperationsView> {
    /**
     * Holds only the latest deleteSample subscription. A second call overwrites it, so detachView
     * can cancel only the most recent request.
     */
    private Subscription mSubscription;

    /**
     * Receives the success callback. It may stay null, and then a success only dismisses the
     * dialog.
     */
    private SampleOperationListener mListener;

    public void deleteSample(final String SampleId) {
        // With no view attached, nothing is requested and no loading dialog appears.
        if (isViewAttached()) {
            mSubscription = SampleDataManager.sSampleDataModel.deleteBuzObjResultObservable(
                    new SampleServerInterface.DeleteSampleArg(SampleId))
                    .setBeforeHook4Network(true, new Action1<HttpRequestable>() {
                        @Override
                        public void call(HttpRequestable requestable) {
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
                            // The view may have been detached while the request ran. Without this
                            // check, the dialog and the listener would act on a view that is gone.
                            if (isViewAttached()) {
                                dismissLoadingDialog();

                                if (mListener != null) {
                                    // SampleId is the enclosing method's final parameter, so the
                                    // listener gets the same id that was sent in the delete
                                    // request.
                                    mListener.deleteSampleSucc(SampleId);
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

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }


    public void setListener(SampleOperationListener listener) {
        this.mListener = listener;
    }

    /**
     * Callbacks for finished sample operations. Each one receives the id of the sample it
     * affected.
     */
    public interface SampleOperationListener {
        void setDefaultSampleSucc(String id);

        void deleteSampleSucc(String id);
    }
}
