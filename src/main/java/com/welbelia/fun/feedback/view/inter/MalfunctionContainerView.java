/*
 * Contract of the feedback host activity as its pages see it.
 */
package com.welbelia.fun.feedback.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.feedback.view.base.MalfunctionBaseFragment;

/**
 * The activity that hosts the feedback pages: it keeps the current page (for back presses), owns
 * the toolbar and answers the user and authority actions of its pages.
 */
public interface MalfunctionContainerView extends CaBaseContainerView, UserBadAuthorityView<UserInterface> {

    /**
     * Each page reports itself here when shown, so back presses reach the page on top.
     */
    void setCurrentFragment(MalfunctionBaseFragment currentFragment);

    /**
     * Pages set up the shared toolbar through this.
     */
    MalfunctionTitleBarView getMalfunctionToolBarView();

    /** Closes the current page (the activity when it is the last one). */
    void pageBack();
}
