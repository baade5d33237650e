/*
 * Connects each news pager page to its host. onAttach checks the host's type and takes the
 * container, the fragment manager and the toolbar. onViewCreated registers the page as the current
 * one before the base class sets up the view. Pages then reach the host through getContainerView
 * and the toolbar through getToolBarManager.
 */
package com.welbelia.fun.cbNews.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.moduleImpl.view.base.CaBaseViewFragment;
import com.welbelia.fun.cbNews.view.inter.CbNewsBaseView;
import com.welbelia.fun.cbNews.view.inter.CbNewsContainerView;
import com.welbelia.fun.cbNews.view.inter.CbNewsTitleBarView;

/**
 * Base of the news pager pages (the list cards and the detail images). The host activity must
 * implement CbNewsContainerView; the pages reach its toolbar and its detail page through it.
 */
public abstract class CbCbNewsBaseViewFragment extends CaBaseViewFragment implements CbNewsBaseView {

    protected CbNewsTitleBarView mToolBarManager;

    protected CbNewsContainerView mContainerView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Fails at once with a clear message when the host lacks the interface, rather than with a
        // ClassCastException at the cast below.
        if (!(activity instanceof CbNewsContainerView)) {
            throw new RuntimeException("该fragment所在的activity必须继承自FragmentActivity，且实现CbNewsContainerView接口");
        }

        mContainerView = (CbNewsContainerView) activity;

        // mFragmentManager belongs to the base class; this cast throws ClassCastException for a
        // host that implements the interface but is not a FragmentActivity.
        mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        // The pages live in a pager under the activity's own toolbar, which is there from the
        // start, so it is taken here rather than when the view is created.
        mToolBarManager = mContainerView.getNewsToolBarView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Pager pages share the activity's toolbar with their neighbours, so it is not renewed
        // here; the page only registers itself as the current one.
        mContainerView.setCurrentFragment(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public boolean onBackPressed() {
        // Never consumes back, so the host handles it.
        return false;
    }

    public CbNewsContainerView getContainerView() {
        return mContainerView;
    }

    public CbNewsTitleBarView getToolBarManager() {
        return mToolBarManager;
    }
}
