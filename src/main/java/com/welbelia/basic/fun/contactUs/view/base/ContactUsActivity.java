/*
 * Activity that shows the contact-us page in its fragment container under a shared toolbar.
 * onCreate builds a PubToolBarManager that pages fetch through getToolBarManager, then displays
 * the page on a cleared fragment stack. Back, from the toolbar or the device, pops pages until
 * only BACKSTACKENTRYCOUNT entries remain, then finishes the activity.
 */
package com.welbelia.basic.fun.contactUs.view.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.welbelia.basic.fun.contactUs.view.page.ContactUsFragment;
import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.basic.pub.view.base.PubToolBarManager;
import com.welbelia.sino.theMediterranean.R;

/**
 * Hosts the contact-us page (the estate's phone numbers, e-mails, addresses and links).
 */
public class ContactUsActivity extends AppBaseActivity {

    /**
     * Container of the page; ContactUsFragmentBuilder puts it here.
     */
    public static int mContainerResID = R.id.container_fragment;
    /**
     * The back-stack size at or below which back finishes the activity instead of popping a page.
     */
    public static int BACKSTACKENTRYCOUNT = 1;

    private PubToolBarManager mToolBarManager;

    public static void start(Context context) {
        Intent starter = new Intent(context, ContactUsActivity.class);
        // Starting an activity from a non-Activity context such as the application requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pub_activity_base);
        Toolbar lToolbar = (Toolbar) findViewById(R.id.toolbar_pub_title_bar);
        mToolBarManager = new PubToolBarManager(this, lToolbar);
        mToolBarManager.init().setTitle(com.welbelia.basic.R.string.hkUtils_home_title_contact_us);
        lToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // After recreation the fragment manager restores the page itself, so the page is displayed
        // only on first creation to avoid a duplicate.
        if (savedInstanceState == null) {
            new ContactUsFragment.Builder(this).clearFragmentStack().display();
        }
    }

    public PubToolBarManager getToolBarManager() {
        return mToolBarManager;
    }

    @Override
    public void onBackPressed() {
        // Example: with only the contact-us page on the stack the count is 1, so back finishes
        // rather than popping to an empty container.
        if (getSupportFragmentManager().getBackStackEntryCount() <= BACKSTACKENTRYCOUNT) {
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
