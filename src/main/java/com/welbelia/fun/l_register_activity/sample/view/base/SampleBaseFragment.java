/*
 * Base for the sample module's fragments that binds each fragment to its host activity. onAttach
 * requires the activity to implement SampleContainerView and takes its support FragmentManager.
 * onViewCreated then registers the fragment as the container's current one and fetches the shared
 * title bar. onDestroyView resets that title bar with renew, so the next fragment starts from
 * default toolbar state. mToolBarManager stays null until onViewCreated has run.
 */
package com.welbelia.fun.l_register_activity.sample.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.moduleImpl.view.base.CaBaseMvpFragment;
import com.welbelia.fun.l_register_activity.sample.view.inter.SampleContainerView;
import com.welbelia.fun.l_register_activity.sample.view.inter.SampleTitleBarView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

/**
 * Sample模块的基础Fragment，所在的activity须实现SampleContainerView。
 */
public abstract class SampleBaseFragment<V extends BaseView, P extends BasePresenter<V>> extends CaBaseMvpFragment<V, P> {
    protected SampleContainerView mContainerView;
    protected SampleTitleBarView mToolBarManager;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not match fails at once with a RuntimeException. The cast below also
        // requires the host to be a FragmentActivity.
        if (activity instanceof SampleContainerView) {
            this.mContainerView = (SampleContainerView) activity;
            mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        } else {
            throw new RuntimeException("该fragment所在的activity必须继承自FragmentActivity，且实现SampleContainerView接口");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Runs before super.onViewCreated, so a subclass's own onViewCreated code placed after its
        // super call already finds mToolBarManager set.
        mContainerView.setCurrentFragment(this);
        mToolBarManager = mContainerView.getSampleToolBarView();

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mToolBarManager != null) {
            mToolBarManager.renew();
        }
    }

    /**
     * By default this reports the back press as not handled. Subclasses override it to intercept
     * back.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    public SampleContainerView getContainerView() {
        return mContainerView;
    }

    public SampleTitleBarView getToolBarManager() {
        return mToolBarManager;
    }
}
