/*
 * Abstract MVP fragment base that ties itself to a host activity acting as a merchant container.
 * When attached, it registers itself as the container's current fragment and takes the activity's
 * support fragment manager. When its view is created, it fetches the container's shared toolbar,
 * which is renewed again when the view is destroyed. Both references stay null when the host is
 * not a container. Back presses are left unhandled unless a subclass overrides that.
 */
package com.welbelia.fun.cbMerchant.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.moduleImpl.view.base.CaBaseMvpFragment;
import com.welbelia.fun.cbMerchant.view.inter.CbMerchantBaseView;
import com.welbelia.fun.cbMerchant.view.inter.CbMerchantContainerView;
import com.welbelia.fun.cbMerchant.view.inter.CbMerchantTitleBarView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

public abstract class RcBaseFragment<V extends BaseView, P extends BasePresenter<V>> extends CaBaseMvpFragment<V, P> implements CbMerchantBaseView {


    protected CbMerchantContainerView mContainerView;
    protected CbMerchantTitleBarView mToolBarManager;


    public RcBaseFragment() {
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that is a container must also be a FragmentActivity, because it is cast to one
        // below to get its support fragment manager.
        if (activity instanceof CbMerchantContainerView) {
            mContainerView = (CbMerchantContainerView) activity;
            mContainerView.setCurrentFragment(this);
            mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (mContainerView != null) {
            // Assigned before super.onViewCreated runs, so the toolbar is already available to any
            // setup reached through the base class.
            mToolBarManager = mContainerView.getCbMerchantToolBarView();
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when onViewCreated never ran or there is no container. Otherwise the shared toolbar is reset as this view
        // goes away.
        if (mToolBarManager != null) {
            mToolBarManager.renew();
        }
    }

    public CbMerchantContainerView getContainerView() {
        return mContainerView;
    }

    public CbMerchantTitleBarView getToolBarManager() {
        return mToolBarManager;
    }

    @Override
    public boolean onBackPressed() {
        // Returning false tells the caller this fragment did not consume the back press.
        return false;
    }

}
