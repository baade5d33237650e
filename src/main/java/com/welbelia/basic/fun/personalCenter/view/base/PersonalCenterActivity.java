/*
 * Sets up a toolbar whose navigation arrow acts like back. On a fresh start it shows the page
 * named by the intent extra, with the back stack cleared first. The current page is recorded
 * through setCurrentFragment and held weakly; back presses and activity results are offered to
 * that page first. closeCurrentPage then either pops the back stack or finishes, depending on
 * BACKSTACKENTRYCOUNT.
 */
package com.welbelia.basic.fun.personalCenter.view.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.welbelia.basic.fun.personalCenter.view.page.PersonalCenterFragment;
import com.welbelia.basic.fun.personalCenter.view.page.PersonalInformationFragment;
import com.welbelia.basic.fun.personalCenter.view.page.ReplacePasswordFragment;
import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.basic.pub.view.base.PubToolBarManager;
import com.welbelia.sino.theMediterranean.R;

import java.lang.ref.WeakReference;

/**
 * Hosts the personal centre pages: the account page (avatar, name), personal information (phone,
 * e-mail) and the password change. The EXTRA_PAGE_TAG of the intent picks the first page; each
 * starter opens its page in a new PersonalCenterActivity.
 */
public class PersonalCenterActivity extends AppBaseActivity {

    public static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";
    /**
     * Container of the pages; PersonalCenterFragmentBuilder puts them here.
     */
    public static int mContainerResID = R.id.container_fragment;
    /**
     * With this many back-stack entries or fewer, back finishes the activity.
     */
    public static int BACKSTACKENTRYCOUNT = 1;

    private PubToolBarManager mToolBarManager;
    /**
     * Held weakly so the activity does not keep a removed page alive. A cleared reference is
     * treated as if no page had been set.
     */
    private WeakReference<PersonalCenterBaseFragment> mCurrentFragmentWeakRef;

    public static void startPersonalCenterHome(Context context) {
        start(context, PersonalCenterFragment.PAGE_TAG);
    }

    public static void startPersonalInformation(Context context) {
        start(context, PersonalInformationFragment.PAGE_TAG);
    }

    public static void startResetPassword(Context context) {
        start(context, ReplacePasswordFragment.PAGE_TAG);
    }

    private static void start(Context context, String pageTag) {
        Intent starter = new Intent(context, PersonalCenterActivity.class);
        // A non-Activity context needs NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        starter.putExtra(EXTRA_PAGE_TAG, pageTag);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pub_activity_base);
        Toolbar lToolbar = (Toolbar) findViewById(R.id.toolbar_pub_title_bar);
        mToolBarManager = new PubToolBarManager(this, lToolbar);
        mToolBarManager.init();
        lToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // A restored instance gets its fragments back from the fragment manager, so the first page
        // is added only on a fresh start.
        if (savedInstanceState == null) {
            showFragmentUi(getIntent().getStringExtra(EXTRA_PAGE_TAG));
        }
    }

    /**
     * An unknown or missing tag opens the account page.
     */
    private void showFragmentUi(String pageTag) {
        PersonalCenterFragmentBuilder lBuilder;
        if (PersonalInformationFragment.PAGE_TAG.equals(pageTag)) {
            lBuilder = new PersonalInformationFragment.Builder(this);
        } else if (ReplacePasswordFragment.PAGE_TAG.equals(pageTag)) {
            lBuilder = new ReplacePasswordFragment.Builder(this);
        } else {
            lBuilder = new PersonalCenterFragment.Builder(this);
        }
        lBuilder.clearFragmentStack().display();
    }

    public PubToolBarManager getToolBarManager() {
        return mToolBarManager;
    }

    public void setCurrentFragment(PersonalCenterBaseFragment currentFragment) {
        mCurrentFragmentWeakRef = new WeakReference<>(currentFragment);
    }

    @Override
    public void onBackPressed() {
        if (mCurrentFragmentWeakRef != null) {
            PersonalCenterBaseFragment lFragment = mCurrentFragmentWeakRef.get();
            // A page that returns true has handled back itself, and nothing is closed.
            if (lFragment != null && lFragment.onBackPressed()) {
                return;
            }
        }
        closeCurrentPage();
    }

    public void closeCurrentPage() {
        // Example with BACKSTACKENTRYCOUNT 1: with zero or one entry back finishes the activity;
        // with two entries it pops back to the first page.
        if (getSupportFragmentManager().getBackStackEntryCount() <= BACKSTACKENTRYCOUNT) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After the base handling, the result is also handed to the current page, so a page that
        // started something through the activity gets its answer.
        super.onActivityResult(requestCode, resultCode, data);
        if (mCurrentFragmentWeakRef != null) {
            PersonalCenterBaseFragment lFragment = mCurrentFragmentWeakRef.get();
            if (lFragment != null) {
                lFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
