/*
 * Loads one sample for editing through the shared sample data model and hands the result to a
 * listener rather than to the attached view. The constructor's id drives both the detail request
 * and whether the object counts as a local addition, by comparing it with the sentinel id in
 * SampleBean. A loading dialog is opened from the network hook and dismissed on either outcome.
 * Detaching the view cancels a request still in flight.
 */
package com.welbelia.fun.l_register_activity.sample.presenter;

import com.welbelia.fun.l_register_activity.sample.model.SampleDataManager;
import com.welbelia.fun.l_register_activity.sample.model.SampleServerInterface;
import com.welbelia.fun.l_register_activity.sample.model.bean.SampleBean;
import com.welbelia.fun.l_register_activity.sample.view.inter.SampleDetailView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.serverrequest.HttpRequestable;

import rx.Subscription;
import rx.functions.Action1;

public class SampleDetail4EditingPresenter extends BasePresenter<SampleDetailView> {

    // ------------------------------------------------------------------- //
    private String mSampleId;
    private Subscription mSubscription;

    /**
     * Last bean delivered by a successful load; null until then, and read back through
     * getSampleBean.
     */
    SampleBean mSampleBean;

    // ------------------------------------------------------------------- //
    public SampleDetail4EditingPresenter(String pSampleId) {
        mSampleId = pSampleId;
    }

    public void updateSampleDetail() {
        // Nothing is requested without an attached view, so attachView must come before this call.
        if (!isViewAttached()) {
            return;
        }

        SampleServerInterface.GetSampleDetailArg lArg1 = new SampleServerInterface.GetSampleDetailArg(mSampleId);
        // equals is called on the constant, so a null id yields false instead of throwing.
        boolean lIsLocalAdditionBuzObj = SampleBean.ID_LOCAL_ADDITION.equals(mSampleId);
        SampleServerInterface.GetSampleDetail4EditingArg lArg2 = new SampleServerInterface.GetSampleDetail4EditingArg(lIsLocalAdditionBuzObj);

        mSubscription = SampleDataManager.sSampleDataModel.getEditingBuzObjObservable(lArg1, lArg2)
                .setBeforeHook4Network(true, new Action1<HttpRequestable>() {
                    @Override
                    public void call(HttpRequestable httpRequestable) {
                        showLoadingDialog();
                    }
                })

                .Observable().doOnNext(new Action1<SampleBean>() {
                    @Override
                    public void call(SampleBean pSampleBeans) {
                    }
                })

                // 业务中订阅
                .subscribe(new Action1<SampleBean>() {
                               @Override
                               public void call(SampleBean pSampleBean) {
                                   // 在侦听器订阅
                                   mSampleBean = pSampleBean;
                                   dismissLoadingDialog();
                                   if (mListener != null) {
                                       mListener.onGetSampleDetailSucc(pSampleBean);
                                   }
                               }
                           },

                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // The dialog is dismissed on failure too, so it does not stay open
                                // after an error reaches this handler.
                                dismissLoadingDialog();
                                if (mListener != null) {
                                    mListener.onGetSampleDetailFail(throwable);
                                }
                            }
                        }
                );
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Only a live subscription is cancelled; if the request finished or never started there is
        // nothing to stop.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    private OnSampleDetailListener mListener;
    /**
     * Returns this so the listener can be set in the same expression as construction.
     */
    public SampleDetail4EditingPresenter setListener(OnSampleDetailListener pListener) {
        mListener = pListener;
        return this;
    }

    public SampleBean getSampleBean() {
        return mSampleBean;
    }

    public interface OnSampleDetailListener {

        void onGetSampleDetailSucc(SampleBean pSampleBean);

        void onGetSampleDetailFail(Throwable pThrowable);
    }
}
