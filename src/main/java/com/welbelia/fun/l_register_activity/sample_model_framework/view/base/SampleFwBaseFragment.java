/*
 * Base for MVP fragments hosted by an activity that acts as their container. On attach the
 * fragment registers itself with that container and takes the support fragment manager. Once its
 * view exists it fetches the container's shared title bar, and when the view is destroyed it
 * resets that bar so the next fragment starts from the defaults.
 */
package com.welbelia.fun.l_register_activity.sample_model_framework.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.moduleImpl.view.base.CaBaseMvpFragment;
import com.welbelia.fun.l_register_activity.sample_model_framework.view.inter.SampleFwContainerView;
import com.welbelia.fun.l_register_activity.sample_model_framework.view.inter.SampleFwTitleBarView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

public abstract  class SampleFwBaseFragment<V extends BaseView, P extends BasePresenter<V>> extends CaBaseMvpFragment<V,P> {
    protected SampleFwContainerView mContainerView;//父容器（activity）
    protected SampleFwTitleBarView mToolBarManager;// 父容器（activity）标题栏

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement SampleFwContainerView and also be a FragmentActivity, otherwise
        // the cast two lines below throws ClassCastException.
        if(!(activity instanceof SampleFwContainerView)){
            throw new RuntimeException("该fragment所在的activity必须继承自FragmentActivity，且实现SampleContainerView接口");
        }
        mContainerView = (SampleFwContainerView) activity;
        mContainerView.setCurrentFragment(this);
        mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();

    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Set before super.onViewCreated so it is already available to anything that call runs.
        mToolBarManager = mContainerView.getSampleToolBarView();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null if the view was never created; renew restores the bar's back icon and hides the
        // save button.
        if(mToolBarManager != null){
            mToolBarManager.renew();
        }
    }

    @Override
    public boolean onBackPressed() {
        // By default the fragment does not handle the back press; subclasses override this to
        // intercept it.
        return false;
    }


    public SampleFwContainerView getContainerView() {
        return mContainerView;
    }

    public SampleFwTitleBarView getToolBarManager() {
        return mToolBarManager;
    }
}
