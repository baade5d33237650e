/*
 * Host contract for the points pages, parallel to AddressContainerView. It adds analytics, leaving
 * the module, and closing several pages at once, on top of the user, authority and title-bar
 * access.
 */
package com.welbelia.fun.goShop.ecPersonalCenter.myIntegral.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.goShop.ecPersonalCenter.myIntegral.view.base.EcIntegralBaseFragment;
import com.welbelia.userDataTracker.view.GoogleAnalyticsView;

/**
 * Host of the "my points" pages (EcIntegralActivity). Its pages cast the host to this in onAttach
 * and reach the user, the analytics and the shared title bar through it.
 */
public interface EcIntegralContainerView extends CaBaseContainerView, UserBadAuthorityView<UserInterface>, GoogleAnalyticsView {

    /**
     * Counterpart of AddressContainerView's attach-failure message, naming this interface instead.
     */
    String WARM_NEED_TO_IN_FRAGMENT_ACTIVITY = "该fragment所在的activity必须继承自FragmentActivity，且实现EcIntegralContainerView接口";

    /** The page now shown; back presses and results go to it. */
    void setCurrentFragment(EcIntegralBaseFragment currentFragment);

    /**
     * The title bar the points pages set up through the chainable calls of EcIntegralTitleBarView.
     */
    EcIntegralTitleBarView getEcIntegralToolBarView();

    /** Leaves the points pages for the home page. */
    void exitMyIntegralModule();

    /** Closes the current page (the host closes when it is the last one). */
    void pageBack();

    /** Closes backPageNum pages at once. */
    void goBackPage(int backPageNum);
}
