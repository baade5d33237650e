/*
 * Connects each page of EcProductDetailActivity to the activity on attach. It keeps the activity
 * and takes its support fragment manager. Only a page placed directly in the activity is
 * registered as the current page and renews the shared toolbar. Nested parts skip both steps, so
 * they never replace the current page or reset the toolbar.
 */
package com.welbelia.ecommerce.function.e_commerce.product_detail.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.moduleImpl.view.base.CaBaseMvpFragment;
import com.welbelia.ecommerce.function.e_commerce.view.ECommerceToolBarManager;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

/**
 * Base for the pages hosted by EcProductDetailActivity. A page shown directly in the activity
 * registers for back handling and gets the shared toolbar; the parts nested inside the product
 * page only get the activity.
 */
public abstract class EcProductDetailBaseFragment<V extends BaseView, P extends BasePresenter<V>>
        extends CaBaseMvpFragment<V, P> {

    protected EcProductDetailActivity mActivity;

    protected ECommerceToolBarManager mECommerceToolBarManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Outside EcProductDetailActivity, mActivity stays null and no toolbar manager is set
        // later.
        if (activity instanceof EcProductDetailActivity) {
            mActivity = (EcProductDetailActivity) activity;
            mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            if (getParentFragment() == null) {
                mActivity.setCurrentFragment(this);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (mActivity != null && getParentFragment() == null) {
            mECommerceToolBarManager = mActivity.getToolBarManager();
            if (mECommerceToolBarManager != null) {
                mECommerceToolBarManager.renew();
            }
        }
        // Runs after the toolbar renew, so a subclass that calls super first, as the product page
        // does, already finds mECommerceToolBarManager set.
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * false lets the activity handle back. Override and return true to consume it.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }
}
