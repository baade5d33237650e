/*
 * Activity that hosts the inbox list and message-detail pages. The static starters put a page tag
 * and a Parcelable builder into the intent. On first creation, showFragmentUi reads that builder
 * back, gives it this activity as its context and displays it on a cleared stack. Pages register
 * through setCurrentFragment; that page is asked first on back and receives activity results.
 */
package com.welbelia.basic.fun.inboxMsg.view.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.welbelia.basic.fun.inboxMsg.view.page.InboxMsgDetailFragment;
import com.welbelia.basic.fun.inboxMsg.view.page.InboxMsgMultiListFragment;
import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.fun.inboxMsg.model.bean.InboxMsgBean;
import com.welbelia.fun.inboxMsg.view.base.InboxMsgBaseFragment;
import com.welbelia.fun.inboxMsg.view.base.InboxMsgFragmentBuilder;
import com.welbelia.fun.inboxMsg.view.inter.InboxMsgContainerView;
import com.welbelia.fun.inboxMsg.view.inter.InboxMsgTitleBarView;
import com.welbelia.sino.theMediterranean.R;

import java.lang.ref.WeakReference;

/**
 * Hosts the inbox pages: the message list, and the detail of one message. The page to open first
 * comes with the intent as its tag and Parcelable builder.
 */
public class InboxMsgActivity extends AppBaseActivity implements InboxMsgContainerView {

    /**
     * Intent extra keys; EXTRA_PAGE_TAG is written here but the page actually shown comes from
     * EXTRA_FRAGMENT_BUILDER.
     */
    public static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";
    public static final String EXTRA_FRAGMENT_BUILDER = "EXTRA_FRAGMENT_BUILDER";
    /**
     * With this many back-stack entries or fewer, back finishes the activity.
     */
    public static int BACKSTACKENTRYCOUNT = 1;

    private InboxMsgTitleBarManager mToolBarManager;
    /**
     * A weak reference, so the activity does not keep a removed page alive; every use checks for
     * null.
     */
    private WeakReference<InboxMsgBaseFragment> mCurrentFragmentWeakRef;

    /**
     * Opens the inbox list.
     */
    public static void start(Context context) {
        startPage(context, InboxMsgMultiListFragment.PAGE_TAG, new InboxMsgMultiListFragment.Builder());
    }

    /**
     * Opens one message in its own page.
     */
    public static void startDetail(Context context, InboxMsgBean inboxMsgBean) {
        startPage(context, InboxMsgDetailFragment.PAGE_TAG, new InboxMsgDetailFragment.Builder(context, inboxMsgBean));
    }

    /**
     * The builder must implement Parcelable, or the cast when putting it into the intent throws
     * ClassCastException.
     */
    private static void startPage(Context context, String pageTag, InboxMsgFragmentBuilder builder) {
        Intent starter = new Intent(context, InboxMsgActivity.class);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        starter.putExtra(EXTRA_PAGE_TAG, pageTag);
        starter.putExtra(EXTRA_FRAGMENT_BUILDER, (Parcelable) builder);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inbox_msg_activity_main);
        Toolbar lToolbar = (Toolbar) findViewById(R.id.toolbar_inbox_msg_title_bar);
        mToolBarManager = new InboxMsgTitleBarManager(this, lToolbar);
        mToolBarManager.init();
        lToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // After recreation the fragment manager restores the pages, so the first page is shown
        // only once.
        if (savedInstanceState == null) {
            showFragmentUi();
        }
    }

    /**
     * Without a builder in the intent the list opens.
     */
    private void showFragmentUi() {
        // Null when the activity was started without the extra, for example by a plain intent.
        InboxMsgFragmentBuilder lBuilder = getIntent().getParcelableExtra(EXTRA_FRAGMENT_BUILDER);
        if (lBuilder == null) {
            lBuilder = new InboxMsgMultiListFragment.Builder();
        }
        // A builder read back from the intent has lost its context, since a Context cannot be
        // parcelled; this activity is given to it before display.
        lBuilder.setContext(this).clearFragmentStack().display();
    }

    @Override
    public void setCurrentFragment(InboxMsgBaseFragment currentFragment) {
        // Replaces any earlier page, so only the most recently registered page gets back presses
        // and results.
        mCurrentFragmentWeakRef = new WeakReference<>(currentFragment);
    }

    @Override
    public InboxMsgTitleBarView getInboxMsgToolBarView() {
        return mToolBarManager;
    }

    @Override
    public void pageBack() {
        closeCurrentPage();
    }

    @Override
    public void onBackPressed() {
        if (mCurrentFragmentWeakRef != null) {
            InboxMsgBaseFragment lFragment = mCurrentFragmentWeakRef.get();
            // A page that returns true has handled back itself, and no page is closed.
            if (lFragment != null && lFragment.onBackPressed()) {
                return;
            }
        }
        closeCurrentPage();
    }

    public void closeCurrentPage() {
        // Example: with the list alone the count is 1, so back finishes; with the list and a
        // detail page the count is 2, so back pops to the list.
        if (getSupportFragmentManager().getBackStackEntryCount() <= BACKSTACKENTRYCOUNT) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of activities started from this activity are also passed to the registered page.
        if (mCurrentFragmentWeakRef != null) {
            InboxMsgBaseFragment lFragment = mCurrentFragmentWeakRef.get();
            if (lFragment != null) {
                lFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
