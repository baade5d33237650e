/*
 * Base for MVP fragments that live in a MalfunctionContainerView host and share that host's
 * toolbar. onAttach stores the host and its support fragment manager, but only when the activity
 * implements the container interface. onViewCreated then uses the stored host without a null
 * check, so the host must implement that interface. Each time a view is created, the fragment
 * refreshes the toolbar and registers itself with the host as the current fragment.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.moduleImpl.view.base.CaBaseMvpFragment;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.inter.MalfunctionContainerView;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.inter.MalfunctionTitleBarView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

public abstract class MalfunctionBaseFragmentV2<V extends BaseView, P extends BasePresenter<V>> extends CaBaseMvpFragment<V, P> {

    protected MalfunctionContainerView mContainerView;
    protected MalfunctionTitleBarView mToolBarManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(activity instanceof MalfunctionContainerView){
            mContainerView = (MalfunctionContainerView) activity;
            // Sets the fragment manager field that comes from the base class; a host of another
            // type leaves it unset.
            mFragmentManager = ((FragmentActivity)activity).getSupportFragmentManager();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The toolbar may be null, so renew runs only when one exists.
        mToolBarManager = mContainerView.getSampleToolBarView();
        if(mToolBarManager != null){
            mToolBarManager.renew();
        }
        // Registered before super.onViewCreated runs, so the host already points at this fragment
        // when the base class setup runs.
        mContainerView.setCurrentFragment(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    public MalfunctionContainerView getContainerView(){
        return mContainerView;
    }

    public MalfunctionTitleBarView getToolBarManager(){
        return mToolBarManager;
    }
}
