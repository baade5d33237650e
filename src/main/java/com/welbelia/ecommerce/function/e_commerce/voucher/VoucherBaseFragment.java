/*
 * Base for the voucher fragments hosted in VoucherActivity. On attach it keeps the host activity
 * and its support fragment manager, and creates a Google Analytics presenter for the configured
 * estate. On detach it detaches that presenter. onCreateView renews the host's toolbar, and
 * onViewCreated applies the current skin to the new view. Tracker calls are forwarded to the host
 * activity.
 */
package com.welbelia.ecommerce.function.e_commerce.voucher;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.view.ECommerceToolBarManager;
import com.welbelia.userDataTracker.presenter.GoShopGAPresenter;
import com.welbelia.userDataTracker.view.GoogleAnalyticsView;
import com.welbelia.utils.fragment.BaseFragment;
import com.zhy.changeskin.SkinManager;

public class VoucherBaseFragment extends BaseFragment implements GoogleAnalyticsView {

    public static final String ARG_ActionSource = "ARG_ActionSource";
    protected VoucherActivity mActivity;
    protected ECommerceToolBarManager mToolBarManager;
    /**
     * Google统计
     */
    private GoShopGAPresenter mGoShopGAPresenter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only a VoucherActivity host is recorded. onCreateView and sendTracker dereference
        // mActivity, so these fragments expect that host.
        if (activity instanceof VoucherActivity) {
            mActivity = (VoucherActivity) activity;
            mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        }

        // A new presenter is created on every attach, so each attach/detach pair uses its own
        // instance.
        registerGoShopGAPresenter();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        unRegisterGoShopGAPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Subclasses that override onCreateView without calling super skip this toolbar renew.
        mToolBarManager = mActivity.getToolBarManager();
        if (mToolBarManager != null) {
            mToolBarManager.renew();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //换肤库-开始
        SkinManager.getInstance().applySkin(view);
        //换肤库-结束
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void registerGoShopGAPresenter() {
        String lEstateCode = ECommerce.getConfiguration().getEstate().getEstateCode();
        mGoShopGAPresenter = new GoShopGAPresenter(lEstateCode);
        mGoShopGAPresenter.attachView(this);
    }

    private void unRegisterGoShopGAPresenter() {
        // The presenter object is kept after detaching, so getGoShopGAPresenter still returns it
        // until the next attach replaces it.
        mGoShopGAPresenter.detachView(false);
    }

    public GoShopGAPresenter getGoShopGAPresenter() {
        return mGoShopGAPresenter;
    }

    @Override
    public void sendTracker(String screenName, String name, String action, int value) {
        mActivity.sendTracker(screenName, name, action, value);
    }

}
