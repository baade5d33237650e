/*
 * Defines what an activity must provide to host lease-product fragments: a container layout id,
 * the shared title bar and registration of the visible fragment. Through the interfaces it
 * extends, it also supplies page starting, user authority and date/time picker actions.
 */
package com.welbelia.fun.lease.leaseproduct.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.appPage.view.inter.AppPageContainerView;
import com.welbelia.fun.lease.R;

public interface LeaseProductContainerView extends CaBaseContainerView, LeaseProductPageStarterView, UserBadAuthorityView<UserInterface>, DateTimePickerView, DateTimePickerView1, AppPageContainerView {
    /**
     * The base fragments' onAttach throws this message when the activity lacks this interface; it
     * states that the activity must extend FragmentActivity and implement
     * LeaseProductContainerView.
     */
    String WARM_NEED_TO_IN_FRAGMENT_ACTIVITY = "该fragment所在的activity必须继承自FragmentActivity，且实现LeaseProductContainerView接口";

    int mContainerResID = R.id.containerFl_leaseproduct_activity_main;

    /**
     * May return null; the base fragments check for that before renewing it.
     */
    LeaseProductTitleBarView getLeaseProductToolBarView();

    /**
     * 注册当前在界面上显示的fragment
     */
    void setCurrentFragment(LeaseProductBaseView fragment);

    void startWebActivity(String url);
}
