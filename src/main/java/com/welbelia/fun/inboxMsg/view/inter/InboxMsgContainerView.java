/*
 * Contract between the inbox host activity and its pages. Each page registers itself as current on
 * attach, reads the shared title bar once its view exists, and asks the host to go back.
 */
package com.welbelia.fun.inboxMsg.view.inter;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.fun.inboxMsg.R;
import com.welbelia.fun.inboxMsg.view.base.InboxMsgBaseFragment;

/**
 * Host of the inbox pages. The pages cast their activity to this in onAttach and share its title
 * bar.
 */
public interface InboxMsgContainerView extends CaBaseContainerView {

    /**
     * Used as the RuntimeException message by InboxMsgBaseFragment.onAttach when the host activity
     * does not implement this interface.
     */
    String WARM_NEED_TO_IN_FRAGMENT_ACTIVITY = "该fragment所在的activity必须继承自AppBaseActivity，且实现InboxMsgContainerView接口";

    /**
     * Container that InboxMsgFragmentBuilder puts every inbox page into.
     */
    int mContainerResID = R.id.containerFl_inbox_msg_activity_main;

    /** The page now shown; back presses and results go to it. */
    void setCurrentFragment(InboxMsgBaseFragment currentFragment);

    /**
     * Every page gets the same title bar instance. InboxMsgBaseFragment reads it in onViewCreated
     * and renews it in onDestroyView.
     */
    InboxMsgTitleBarView getInboxMsgToolBarView();

    /** Closes the current page (the host closes when it is the last one). */
    void pageBack();
}
