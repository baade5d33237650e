/*
 * Opens as its own screen from one of the static start methods, which put the page tag, the
 * facility id and the action source into the Intent. onCreate sets up the toolbar, whose
 * navigation icon acts as back. On a fresh start showFirstPage picks the page from the tag and
 * clears the fragment stack first; after a restore the fragment manager brings the pages back
 * itself. onBackPressed lets the current page consume back, then pops a page or closes the screen.
 */
package com.welbelia.fun.clubhouseBooking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.basic.pub.view.base.PubToolBarManager;
import com.welbelia.clubhousebookingmodule.R;
import com.welbelia.clubhousebookingmodule.view.base.ChbBaseFragment;
import com.welbelia.clubhousebookingmodule.view.base.ChbContainerView;
import com.welbelia.clubhousebookingmodule.view.base.ChbTitleBarView;
import com.welbelia.clubhousebookingmodule.view.page.ChbBookingFragment;
import com.welbelia.clubhousebookingmodule.view.page.ChbFacilityFragment;
import com.welbelia.clubhousebookingmodule.view.page.ChbRecordListFragment;

/**
 * Host of the clubhouse booking pages (com.welbelia.clubhousebookingmodule): the facility list (the
 * clubhouse home), the booking records and one facility's booking page, each opened as the first
 * page of its own screen. Back pops the pages and closes the screen on its first page.
 */
public class ClubHouseBookingActivity extends AppBaseActivity implements ChbContainerView {

    /**
     * Keys of the Intent extras that start writes and showFirstPage reads.
     */
    public static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";
    public static final String EXTRA_FacilityId = "EXTRA_FacilityId";
    public static final String EXTRA_ActionSource = "EXTRA_ActionSource";
    /** At or below this back stack depth only the first page remains, so back closes the screen. */
    public static int BACK_STACK_ENTRY_COUNT = 1;

    /**
     * Also handed to the pages as their ChbTitleBarView through getChbToolBarView.
     */
    private PubToolBarManager mToolBarManager;
    private Toolbar mToolbar;

    /** Clubhouse home: the facility list. */
    public static void startChbHome(Activity activity) {
        // The facility id is null here; the facility list needs none.
        start(activity, ChbFacilityFragment.PAGE_TAG, null, "Home");
    }

    public static void startChbFacility(Activity activity) {
        start(activity, ChbFacilityFragment.PAGE_TAG, null, "Home");
    }

    /** The user's booking records, with the button that opens the facility list. */
    public static void startRecordPage(Activity activity) {
        // The action source "Menu" reaches ChbRecordListFragment.Builder in showFirstPage.
        start(activity, ChbRecordListFragment.PAGE_TAG, null, "Menu");
    }

    /** The booking page of one facility. */
    public static void startFacilityBookingDetailPage(Activity activity, String facilityId) {
        // The id is read back in showFirstPage for the booking page; the action source is "Link".
        start(activity, ChbBookingFragment.PAGE_TAG, facilityId, "Link");
    }

    private static void start(Context context, String pageTag, String facilityId, String actionSource) {
        Intent lIntent = new Intent(context, ClubHouseBookingActivity.class)
                .putExtra(EXTRA_PAGE_TAG, pageTag)
                .putExtra(EXTRA_FacilityId, facilityId)
                .putExtra(EXTRA_ActionSource, actionSource);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(lIntent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chb_activity_main);
        mToolbar = (Toolbar) findViewById(R.id.toolbar_chb_activity_main);
        // Set up before any page is shown, so getChbToolBarView returns a ready bar.
        mToolBarManager = new PubToolBarManager(this, mToolbar);
        mToolBarManager.init();
        // The navigation icon goes through onBackPressed, so a page can consume it just like the
        // hardware back key.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // After a restore the fragment manager has already put the saved pages back; showing the
        // first page again would add a second copy.
        if (savedInstanceState == null) {
            showFirstPage();
        }
    }

    private void showFirstPage() {
        Intent lIntent = getIntent();
        String lPageTag = lIntent.getStringExtra(EXTRA_PAGE_TAG);
        String lActionSource = lIntent.getStringExtra(EXTRA_ActionSource);
        // Pages are told apart by tag; any other tag, or a null one from an Intent without the
        // extra, opens the facility list.
        if (ChbRecordListFragment.PAGE_TAG.equals(lPageTag)) {
            new ChbRecordListFragment.Builder(this, true, lActionSource).clearFragmentStack().display();
        } else if (ChbBookingFragment.PAGE_TAG.equals(lPageTag)) {
            // A missing facility id reaches the Builder as null.
            new ChbBookingFragment.Builder(this, lIntent.getStringExtra(EXTRA_FacilityId)).clearFragmentStack().display();
        } else {
            new ChbFacilityFragment.Builder(this).clearFragmentStack().display();
        }
    }

    @Override
    public ChbTitleBarView getChbToolBarView() {
        return mToolBarManager;
    }

    @Override
    public void onBackPressed() {
        // The page now in the container gets the first chance to consume back.
        Fragment lCurrent = getSupportFragmentManager().findFragmentById(mContainerResID);
        if (lCurrent instanceof ChbBaseFragment && ((ChbBaseFragment) lCurrent).onBackPressed()) {
            return;
        }
        // With BACK_STACK_ENTRY_COUNT at 1, a count of 0 or 1 finishes the activity, while a count
        // of 3 pops one page and leaves 2.
        if (getSupportFragmentManager().getBackStackEntryCount() <= BACK_STACK_ENTRY_COUNT) {
            finish();
        } else {
            // The default back pops the top entry of the fragment back stack.
            super.onBackPressed();
        }
    }
}
