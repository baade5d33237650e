/*
 * Contract that a host activity of the handover appointment fragments must meet, combining user,
 * authority, tips, user update and page navigation calls. HoaBaseFragment forwards most of its
 * view calls here, asks the host for the title bar, and hands itself over through
 * setCurrentFragment.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityHandlerView;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.base.HoaBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.pub.view.inter.UserUpdateView;

public interface HoaContainerView extends CaBaseContainerView, HoaUserView, HkBadAuthorityHandlerView,
        UserBadAuthorityView<UserInterface>,
        HoaTipsView, UserUpdateView<HoaUserInterface>,
        HoaPageStarterView {

    /**
     * The message states the rule that HoaBaseFragment.onAttach depends on: the host must extend
     * FragmentActivity and implement this interface.
     */
    final String WARM_NEED_TO_IN_FRAGMENT_ACTIVITY = "该fragment所在的activity必须继承自FragmentActivity，且实现HoaContainerView接口";

    /**
     * Interface fields are implicitly public static final, so every implementer shares this single
     * resource id.
     */
    int mContainerResID = R.id.container_fl_main;

    /**
     * @return HoaTitleBarView
     */
    HoaTitleBarView getHoaToolBarView();

    /**
     * 容器Activity须使用此方法接收当前fragment
     */
    void setCurrentFragment(HoaBaseFragment currentFragment);
}
