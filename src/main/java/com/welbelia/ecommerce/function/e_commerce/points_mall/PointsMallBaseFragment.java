/*
 * Base class for the points mall fragments. On attach it keeps the host as a PointsMallActivity
 * along with its support fragment manager, and it creates a GoShopGAPresenter for the configured
 * estate; on detach it detaches that presenter. onCreateView renews the host's toolbar before the
 * view is built, and onViewCreated applies the current skin to the new view. sendTracker forwards
 * tracking calls to the activity.
 */
package com.welbelia.ecommerce.function.e_commerce.points_mall;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbelia.Module.moduleImpl.view.base.CaBaseViewFragment;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.view.ECommerceToolBarManager;
import com.welbelia.userDataTracker.presenter.GoShopGAPresenter;
import com.welbelia.userDataTracker.view.GoogleAnalyticsView;
import com.zhy.changeskin.SkinManager;

public class PointsMallBaseFragment extends CaBaseViewFragment implements GoogleAnalyticsView{
    protected PointsMallActivity mActivity;
    protected ECommerceToolBarManager mToolBarManager;
    private GoShopGAPresenter mGoShopGAPresenter;
    public static final String ARG_ActionSource = "ARG_ActionSource";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only a PointsMallActivity host sets mActivity and mFragmentManager. onCreateView and
        // sendTracker both dereference mActivity, so these fragments need that host.
        if (activity instanceof PointsMallActivity) {
            mActivity = (PointsMallActivity) activity;
            mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        }
        // Runs on every attach. ECommerce.getConfiguration() is dereferenced directly, so a
        // configuration with an estate must already exist.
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
        // PointsMallFragmentV2 overrides onCreateView without calling super, so it does not get
        // this renew or the mToolBarManager assignment.
        mToolBarManager = mActivity.getToolBarManager();
        if (mToolBarManager != null) {
            mToolBarManager.renew();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // apply the current skin to the created views
        SkinManager.getInstance().applySkin(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    private void registerGoShopGAPresenter(){
        String lEstateCode=ECommerce.getConfiguration().getEstate().getEstateCode();
        mGoShopGAPresenter=new GoShopGAPresenter(lEstateCode);
        mGoShopGAPresenter.attachView(this);
    }
    private void unRegisterGoShopGAPresenter(){
        // Detaches the presenter created in onAttach.
        mGoShopGAPresenter.detachView(false);
    }

    public GoShopGAPresenter getGoShopGAPresenter() {
        return mGoShopGAPresenter;
    }

    @Override
    public void sendTracker(String category, String action, String label, int value) {
        mActivity.sendTracker(category,action,label,value);
    }
}
