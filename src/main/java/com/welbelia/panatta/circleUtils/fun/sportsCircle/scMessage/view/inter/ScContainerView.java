/*
 * Combines page starting, user-authority callbacks and language lookup into the host's contract.
 * The interface constant is implicitly public static final, so the host and every builder share
 * one layout id.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.panatta.circleUtils.R;
import com.welbelia.utils.fragment.BaseFragment;

/**
 * The activity that hosts the circle's pages: it holds the page container and the title bar,
 * supplies the user and the language, and opens the pages.
 */
public interface ScContainerView extends ScPageStarterView, UserBadAuthorityView<UserInterface>, LanguageView {

    /** The container every circle page is displayed in. */
    int mContainerResID = R.id.container_fl_sc_message_activity_main;

    /** The page now shown; it gets the back presses and the activity results first. */
    void setCurrentFragment(BaseFragment currentFragment);

    /**
     * Returns the title bar the pages configure.
     */
    ScTitleBarView getScToolBarManager();

    /**
     * Goes back one page in the host.
     */
    void pageBack();
}
