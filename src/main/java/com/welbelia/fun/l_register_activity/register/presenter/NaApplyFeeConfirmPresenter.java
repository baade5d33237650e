/*
 * Confirms the application fee by pairing its own view lifecycle with a
 * NaActivitySubmitPropertyContentPresenter. That presenter is exposed to callers and is attached
 * and detached together with this one.
 */
package com.welbelia.fun.l_register_activity.register.presenter;

import com.welbelia.fun.l_register_activity.register.view.inter.NaApplyFeeConfirmView;
import com.welbelia.utils.mvp.BasePresenter;

public class NaApplyFeeConfirmPresenter extends BasePresenter<NaApplyFeeConfirmView> {
    private NaActivitySubmitPropertyContentPresenter mNaActivitySubmitPropertyContentPresenter;

    public NaApplyFeeConfirmPresenter(String userToken, long meetingRoomId, long ordersId) {
        // The child presenter is created once per instance, so
        // getNaActivitySubmitPropertyContentPresenter always returns the same object.
        mNaActivitySubmitPropertyContentPresenter = new NaActivitySubmitPropertyContentPresenter();
    }

    public NaActivitySubmitPropertyContentPresenter getNaActivitySubmitPropertyContentPresenter(){
        return mNaActivitySubmitPropertyContentPresenter;
    }

    @Override
    public void attachView(NaApplyFeeConfirmView view) {
        super.attachView(view);
        // The same view object is attached to the child presenter as well.
        mNaActivitySubmitPropertyContentPresenter.attachView(view);
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // The child is always detached with false, whatever retainInstance this presenter
        // receives.
        mNaActivitySubmitPropertyContentPresenter.detachView(false);
    }
}
