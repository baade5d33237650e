/*
 * Base for fragments hosted by EstateActivity. On attach it registers itself as the activity's
 * current fragment and takes the support fragment manager. When its view is created it picks up
 * the shared title bar manager, and destroying the view resets that title bar so the next page
 * starts from the defaults.
 */
package com.welbelia.fun.estate.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.moduleImpl.view.base.CaBaseMvpFragment;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

public abstract class EstateBaseFragment<V extends BaseView, P extends BasePresenter<V>> extends CaBaseMvpFragment<V, P> {

    protected EstateTitleBarManager mToolBarManager;
    protected EstateActivity mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mActivity stays null outside EstateActivity, and onViewCreated reads it without a check,
        // so the host must be EstateActivity.
        if (activity instanceof EstateActivity) {
            mActivity = (EstateActivity) activity;
            mActivity.setCurrentFragment(this);
            mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mToolBarManager = mActivity.getToolBarManager();
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Returns false so the activity closes the page; subclasses return true when they consume the
     * back press themselves.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // renew puts back the back icon and hides any save button this page turned on.
        if (mToolBarManager != null) {
            mToolBarManager.renew();
        }
    }
}
