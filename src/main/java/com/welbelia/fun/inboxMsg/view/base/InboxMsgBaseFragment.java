/*
 * Base class that plugs each inbox page into its host. onAttach checks that the host implements
 * InboxMsgContainerView, registers the page as the host's current page and takes the host's
 * support fragment manager. onViewCreated picks up the host's shared title bar before the page
 * builds its own view, and onDestroyView resets that bar for the next page. Pages reach the host
 * and the bar through the two getters.
 */
package com.welbelia.fun.inboxMsg.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.basic.pub.view.base.AppBaseMvpFragment;
import com.welbelia.fun.inboxMsg.view.inter.InboxMsgContainerView;
import com.welbelia.fun.inboxMsg.view.inter.InboxMsgTitleBarView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

/**
 * Base of the inbox pages. The host must implement InboxMsgContainerView (and be an
 * AppBaseActivity, which gives the login, authority and app-page handling): the page registers
 * with it as current and shares its title bar.
 */
public abstract class InboxMsgBaseFragment<V extends BaseView, P extends BasePresenter<V>> extends AppBaseMvpFragment<V, P> {

    protected InboxMsgContainerView mContainerView;
    /**
     * Set in onViewCreated, before the page's own onViewCreated code runs.
     */
    protected InboxMsgTitleBarView mToolBarManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host of the wrong type fails at attach with the message from InboxMsgContainerView,
        // not later at the first cast.
        if (!(activity instanceof InboxMsgContainerView)) {
            throw new RuntimeException(InboxMsgContainerView.WARM_NEED_TO_IN_FRAGMENT_ACTIVITY);
        }
        mContainerView = (InboxMsgContainerView) activity;
        // The most recently attached page wins, so a page pushed on top replaces the one below it
        // as current.
        mContainerView.setCurrentFragment(this);
        mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mToolBarManager = mContainerView.getInboxMsgToolBarView();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The title bar is shared with the next page, which starts from the defaults.
        if (mToolBarManager != null) {
            mToolBarManager.renew();
        }
    }

    @Override
    public boolean onBackPressed() {
        // The default for pages that do not override this: the page claims no back press.
        return false;
    }

    public InboxMsgContainerView getContainerView() {
        return mContainerView;
    }

    public InboxMsgTitleBarView getToolBarManager() {
        return mToolBarManager;
    }
}
