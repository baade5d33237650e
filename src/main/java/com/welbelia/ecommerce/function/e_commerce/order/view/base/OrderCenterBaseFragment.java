/*
 * Base for order-center MVP fragments that ties each fragment to its host OrderCenterActivity. On
 * attach it stores the activity and its support fragment manager, and it creates a
 * GoShopGAPresenter for the configured estate code, which it detaches on detach. Once its view
 * exists, it renews the shared toolbar and registers itself as the activity's current fragment, so
 * it can intercept back presses. Tracking calls are passed on to the activity.
 */
package com.welbelia.ecommerce.function.e_commerce.order.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbelia.Module.moduleImpl.view.base.CaBaseMvpFragment;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.view.ECommerceToolBarManager;
import com.welbelia.userDataTracker.presenter.GoShopGAPresenter;
import com.welbelia.userDataTracker.view.GoogleAnalyticsView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

public abstract class OrderCenterBaseFragment<V extends BaseView, P extends BasePresenter<V>>
        extends CaBaseMvpFragment<V, P> implements GoogleAnalyticsView {

    public final static String ARG_ActionSource = "ARG_ActionSource";

    //---activity---//
    protected OrderCenterActivity mActivity;

    //---others---//
    protected ECommerceToolBarManager mECommerceToolBarManager;
    private GoShopGAPresenter mGoShopGAPresenter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        //---activity---//
        if (activity instanceof OrderCenterActivity) {
            // Set only when the host is an OrderCenterActivity; onViewCreated and sendTracker use
            // mActivity without a null check.
            mActivity = (OrderCenterActivity) activity;
            mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        }

        // A new presenter is created on every attach and detached in onDetach, so each attach and
        // detach cycle has its own instance.
        registerGoShopGAPresenter();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        unRegisterGoShopGAPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The toolbar is renewed before super.onViewCreated runs; the manager may be null, hence
        // the check.
        mECommerceToolBarManager = mActivity.getToolBarManager();
        if (mECommerceToolBarManager != null) {
            mECommerceToolBarManager.renew();
        }
        super.onViewCreated(view, savedInstanceState);
        // Registering here, after the view exists, lets OrderCenterActivity.onBackPressed reach
        // this fragment's onBackPressed.
        mActivity.setCurrentFragment(OrderCenterBaseFragment.this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    private void registerGoShopGAPresenter() {
        // Reads the estate code through getConfiguration().getEstate() without null checks, so
        // both must be set before the fragment attaches.
        String lEstateCode = ECommerce.getConfiguration().getEstate().getEstateCode();
        mGoShopGAPresenter = new GoShopGAPresenter(lEstateCode);
        mGoShopGAPresenter.attachView(this);
    }

    private void unRegisterGoShopGAPresenter() {
        mGoShopGAPresenter.detachView(false);
    }

    public GoShopGAPresenter getGoShopGAPresenter() {
        return mGoShopGAPresenter;
    }

    @Override
    public void sendTracker(String category, String action, String label, int value) {
        mActivity.sendTracker(category, action, label, value);
    }



}
