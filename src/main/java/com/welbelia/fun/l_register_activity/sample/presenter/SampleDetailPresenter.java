/*
 * Loads one sample by id from the shared data model and drives the detail view through loading,
 * shown, empty and failed states. If a listener is set, it hears every outcome before the view
 * does, even after the view has detached. The view and the stored bean are touched only while a
 * view is attached. Errors are sorted in a fixed order: first what the common handler takes, then
 * a NoSuchElementException as empty, then server error codes whose message is shown, and anything
 * else as a generic failure toast.
 */
package com.welbelia.fun.l_register_activity.sample.presenter;

import com.welbelia.fun.l_register_activity.R;
import com.welbelia.fun.l_register_activity.sample.model.SampleDataManager;
import com.welbelia.fun.l_register_activity.sample.model.SampleServerInterface;
import com.welbelia.fun.l_register_activity.sample.model.bean.SampleBean;
import com.welbelia.fun.l_register_activity.sample.view.inter.SampleDetailView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class SampleDetailPresenter extends BasePresenter<SampleDetailView> {

    // ------------------------------------------------------------------- //
    private String mSampleId;
    private Subscription mSubscription;

    SampleBean mSampleBean;

    // ------------------------------------------------------------------- //
    public SampleDetailPresenter(String pSampleId) {
        mSampleId = pSampleId;
    }

    public void updateSampleDetail() {
        if (!isViewAttached()) {
            return;
        }

        // The loading state is shown before the request starts so that each later state replaces
        // it.
        getView().showLoadingSampleDetailUi();

        SampleServerInterface.GetSampleDetailArg lArg = new SampleServerInterface.GetSampleDetailArg(mSampleId);
        // Each call overwrites mSubscription, so detachView cancels only the most recent request.
        mSubscription = SampleDataManager.sSampleDataModel.getBuzObjDetailObservable(lArg)

                .Observable()
                // 业务中订阅
                .subscribe(new Action1<SampleBean>() {
                               @Override
                               public void call(SampleBean pSampleBean) {
                                   // 在侦听器订阅
                                   if (mListener != null) {
                                       mListener.onGetSampleDetailSucc(pSampleBean);
                                   }
                                   if (isViewAttached()) {
                                       // Stored only while attached, so a result arriving after
                                       // detach leaves getSampleBean on its previous value.
                                       mSampleBean = pSampleBean;
                                       getView().showSampleDetailUi();
                                   }
                               }
                           },

                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (mListener != null) {
                                    mListener.onGetSampleDetailFail(throwable);
                                }
                                if (!isViewAttached()) {
                                    return;
                                }

                                // A true result means the shared handler has dealt with the error,
                                // which leaves only the fail state to show here.
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    getView().showFailSampleDetailUi();

                                } else if (throwable instanceof NoSuchElementException) {
                                    // A NoSuchElementException counts as no data: the empty state
                                    // with no toast.
                                    getView().showEmptySampleDetailUi();

                                } else {
                                    getView().showFailSampleDetailUi();
                                    // For a server error code the status message from its
                                    // RequestStatus is shown; any other throwable gets the generic
                                    // failed-to-get-data string and a stack trace.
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
                );
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Only a live subscription is cancelled; a finished or never-started request needs
        // nothing.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    private OnSampleDetailListener mListener;
    public SampleDetailPresenter setListener(OnSampleDetailListener pListener) {
        // Returns this so the listener can be set in the same expression as construction.
        mListener = pListener;
        return this;
    }

    public SampleBean getSampleBean() {
        // Null until a result arrives while attached; SampleEditorPresenter reads it from its
        // showSampleDetailUi callback.
        return mSampleBean;
    }

    public interface OnSampleDetailListener {

        void onGetSampleDetailSucc(SampleBean pSampleBean);

        void onGetSampleDetailFail(Throwable pThrowable);
    }
}
