/*
 * Combines navigation, favourite operations, analytics tracking and bad-authority handling into
 * the one interface the hosting activity implements. It also adds the title bar, registration of
 * the current fragment, and back navigation.
 */
package com.welbelia.fun.universalAnnounce.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.universalAnnounce.view.base.AnnounceBaseFragment;
import com.welbelia.userDataTracker.view.GoogleAnalyticsView;

/**
 * The activity that hosts the announce fragments. AnnounceBaseFragment hands its navigation,
 * favourite, tracking and user calls to it.
 */
public interface AnnounceContainerView extends AnnouncePageStarterView, AnnounceFavouriteOpsView,
        GoogleAnalyticsView, UserBadAuthorityView<UserInterface> {

    /**
     * The shared title bar, or null when the host has none.
     */
    AnnounceTitleBarView getAnnounceToolBarView();

    /**
     * The fragment shown now; it gets the back presses and activity results first.
     */
    void setCurrentFragment(AnnounceBaseFragment currentFragment);

    /**
     * Goes back from the current page in the host.
     */
    void pageBack();
}
