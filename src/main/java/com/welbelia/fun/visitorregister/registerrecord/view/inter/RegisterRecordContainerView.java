/*
 * Gathers what the visitor registration pages need from their host activity: base container calls,
 * page navigation, bad-authority handling, two date-time pickers and app page routes. It adds a
 * fixed container layout id, registration of the page shown now so that page can receive back
 * presses and activity results, and access to the shared toolbar.
 */
package com.welbelia.fun.visitorregister.registerrecord.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.appPage.view.inter.AppPageContainerView;
import com.welbelia.fun.visitorregister.R;

/**
 * Host activity of the visitor registration pages: the visitor home, a new registration with its
 * pass, the user's registrations and one registration. The pages it opens are on
 * RegisterRecordPageStarterView.
 */
public interface RegisterRecordContainerView extends CaBaseContainerView, RegisterRecordPageStarterView,
        UserBadAuthorityView<UserInterface>, DateTimePickerView, DateTimePickerView1, AppPageContainerView {

    /**
     * Message for when a page's activity does not extend FragmentActivity and implement this
     * interface.
     */
    String WARM_NEED_TO_IN_FRAGMENT_ACTIVITY = "该fragment所在的activity必须继承自FragmentActivity，且实现RegisterRecordContainerView接口";

    /**
     * Layout id that every registration page is placed into by BaseRegisterRecordFragmentBuilder.
     */
    int mContainerResID = R.id.containerFl_registerrecord_activity_main;

    /**
     * 注册当前在界面上显示的fragment
     */
    void setCurrentFragment(RegisterRecordBaseView currentFragment);

    /**
     * Returns the toolbar that all registration pages share.
     */
    RegisterRecordTitleBarView getRegisterRecordToolBarView();
}
