/*
 * Fragment base for ad pages. On attach it binds to an AdsActivity host: it becomes that
 * activity's current fragment and takes its support FragmentManager. It also creates a
 * GoShopGAPresenter for the configured estate, which is detached on detach. onViewCreated fetches
 * and renews the activity's toolbar manager before running the superclass's view setup.
 * sendTracker forwards to the activity. Both onViewCreated and sendTracker use mActivity, which is
 * set only when the host is an AdsActivity.
 */
package com.welbelia.ecommerce.function.e_commerce.ads.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.moduleImpl.view.base.CaBaseMvpFragment;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.view.ECommerceToolBarManager;
import com.welbelia.userDataTracker.presenter.GoShopGAPresenter;
import com.welbelia.userDataTracker.view.GoogleAnalyticsView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

/**
 * Base for pages hosted by AdsActivity. It registers itself for back handling, hands the shared
 * toolbar to the page and routes analytics through the activity.
 */
public abstract class AdsBaseFragment<V extends BaseView, P extends BasePresenter<V>>
        extends CaBaseMvpFragment<V, P> implements GoogleAnalyticsView {

    /**
     * Only the key string is defined here; nothing in this class reads it.
     */
    public final static String ARG_ActionSource = "ARG_ActionSource";

    /**
     * Stays null when the host is not an AdsActivity.
     */
    protected AdsActivity mActivity;

    /**
     * Null until onViewCreated, and also when the activity returns no manager.
     */
    protected ECommerceToolBarManager mECommerceToolBarManager;

    private GoShopGAPresenter mGoShopGAPresenter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof AdsActivity) {
            mActivity = (AdsActivity) activity;
            // Each newly attached page replaces the previous one as current, so the latest attach
            // wins.
            mActivity.setCurrentFragment(this);
            // Fills the fragment-manager field inherited from CaBaseMvpFragment.
            mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        }
        // Runs for any host and builds a new presenter on every attach.
        registerGoShopGAPresenter();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        unRegisterGoShopGAPresenter();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The toolbar is renewed before the page configures it in its own onViewCreated.
        mECommerceToolBarManager = mActivity.getToolBarManager();
        if (mECommerceToolBarManager != null) {
            mECommerceToolBarManager.renew();
        }
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * false lets the activity handle back. Override and return true to consume it.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    private void registerGoShopGAPresenter() {
        // The estate code is read from the global ECommerce configuration at attach time.
        String lEstateCode = ECommerce.getConfiguration().getEstate().getEstateCode();
        mGoShopGAPresenter = new GoShopGAPresenter(lEstateCode);
        mGoShopGAPresenter.attachView(this);
    }

    private void unRegisterGoShopGAPresenter() {
        // The presenter stays referenced after detach until the next attach replaces it.
        mGoShopGAPresenter.detachView(false);
    }

    public GoShopGAPresenter getGoShopGAPresenter() {
        return mGoShopGAPresenter;
    }

    @Override
    public void sendTracker(String category, String action, String label, int value) {
        // The activity sends the event on the page's behalf.
        mActivity.sendTracker(category, action, label, value);
    }
}
