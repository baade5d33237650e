/*
 * Contract for the booking diary's host activity. It joins the container, page starter,
 * bad-authority and date-time picker views into one type, owns the shared toolbar and tracks which
 * page is in front.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.base.MalfunctionToDoBookBaseFragment;

/**
 * Host activity of the booking diary pages. The pages cast their activity to it in onAttach and
 * pass navigation, user and picker UI through it.
 */
public interface MalfunctionToDoBookContainerView extends CaBaseContainerView, MalfunctionToDoBookPageStarterView,
        UserBadAuthorityView<UserInterface>, DateTimePickerView {

    /**
     * Layout id that every booking diary page is placed into by MalfunctionToDoBookFragmentBuilder.
     */
    int mContainerResID = R.id.container_fl_malfunction_to_do_book_activity_main;

    /**
     * Each page reports itself here so the host knows which fragment is current.
     */
    void setCurrentFragment(MalfunctionToDoBookBaseFragment currentFragment);

    /**
     * The single toolbar that all pages share; each page sets its own title and buttons through
     * it.
     */
    MalfunctionToDoBookTitleBarView getMalfunctionToDoBookToolBarView();
}
