/*
 * Base fragment for the shop screens, tied to its host ECommerceActivity. Attaching stores the
 * activity and its fragment manager and creates a GoShopGAPresenter for the configured estate
 * code. Detaching releases that presenter. When the view is created, the shared toolbar manager is
 * renewed before subclass setup runs, and the fragment then registers itself as the activity's
 * current fragment. Tracking and map calls are forwarded to the activity.
 */
package com.welbelia.ecommerce.function.e_commerce;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.welbelia.Module.moduleImpl.view.base.CaBaseViewFragment;
import com.welbelia.Module.moduleImpl.view.inter.MapOpenView;
import com.welbelia.ecommerce.function.e_commerce.view.ECommerceToolBarManager;
import com.welbelia.userDataTracker.presenter.GoShopGAPresenter;
import com.welbelia.userDataTracker.view.GoogleAnalyticsView;
import com.welbelia.utils.mvp.BaseView;
import com.zhy.changeskin.SkinManager;

/**
 * <p>
 * 商城模块的Fragment,会渲染或依赖于ECommerceActivity里面某些数据(例手机号)
 * </p>
 */
public class ECommerceBaseFragment extends CaBaseViewFragment implements BaseView, GoogleAnalyticsView, MapOpenView {

    public static final String ARG_ActionSource = "ARG_ActionSource";//使用GA时,需要显示的动作来源

    protected ECommerceActivity mActivity;
    protected ECommerceToolBarManager mECommerceToolBarManager;

    /**
     * 每个Fragment各自持有一个Presenter
     */

    private GoShopGAPresenter mGoShopGAPresenter;

    public ECommerceBaseFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Only an ECommerceActivity host sets mActivity; the methods below dereference it, so they
        // need such a host.
        if (activity instanceof ECommerceActivity) {
            mActivity = (ECommerceActivity) activity;
            mFragmentManager = mActivity.getSupportFragmentManager();
        }
        registerGoShopGAPresenter();

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the presenter created in onAttach, so it relies on onAttach having run first.
        unRegisterGoShopGAPresenter();
    }

    public ECommerceToolBarManager getECommerceToolBarManager() {
        return mActivity.getToolBarManager();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        /**
         *重置ECommerceToolBarManager
         */
        mECommerceToolBarManager = mActivity.getToolBarManager();
        // Renewing before super.onViewCreated gives subclasses a reset toolbar. Subclasses that
        // set up their toolbar after calling super.onViewCreated start from that reset state.
        if (mECommerceToolBarManager != null) {
            mECommerceToolBarManager.renew();
        }
        super.onViewCreated(view, savedInstanceState);

        // Registered last, once the toolbar and view are ready.
        mActivity.setCurrentFragment(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SkinManager.getInstance().unregister(getActivity());
    }

    /**
     * 是否在Fragment的View已经销毁后，必须释放Fragment持有的ECommerceToolBarManager
     */
    public boolean IsRenewToolBarManagerWithDestroyView() {
        // Always true here; a subclass can override it to keep its toolbar manager.
        return true;
    }

    /**
     * 子类方法获得Activity里面回退事件的处理权限
     *
     * @return true: 表示事件传递终止; false: 表示事件继续传递,由Activity处理按钮事件
     */
    @Override
    public boolean onBackPressed() {
        // Returning false hands the back press to the activity; a subclass returns true to consume
        // it.
        return false;
    }

    private void registerGoShopGAPresenter() {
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

    @Override
    public void openMap(String addressName, double longitude, double latitude, String addressDetail) {
        mActivity.openMap(addressName, longitude, latitude, addressDetail);
    }
}
