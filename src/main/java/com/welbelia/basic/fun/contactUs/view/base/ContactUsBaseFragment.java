/*
 * Base of the pages that live inside ContactUsActivity. onAttach rejects any other host and keeps
 * the activity and its support fragment manager. onViewCreated then takes the activity's toolbar
 * manager, so subclasses can use mToolBarManager from their own onViewCreated.
 */
package com.welbelia.basic.fun.contactUs.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.basic.pub.view.base.AppBaseViewFragment;
import com.welbelia.basic.pub.view.base.PubToolBarManager;

/**
 * Base of the contact-us pages. The host must be a ContactUsActivity, whose title bar the page
 * shares.
 */
public abstract class ContactUsBaseFragment extends AppBaseViewFragment {

    protected ContactUsActivity mActivity;
    /**
     * Set in onViewCreated, before the page's own onViewCreated code runs.
     */
    protected PubToolBarManager mToolBarManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof ContactUsActivity)) {
            // Fails at attach time, before any code relies on mActivity being a ContactUsActivity.
            throw new ClassCastException(activity.getClass().getName() + "必须是" + ContactUsActivity.class.getName());
        }
        mActivity = (ContactUsActivity) activity;
        // The inherited mFragmentManager is the support one, matching the support fragments the
        // builders add.
        mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Assigned before super.onViewCreated, so code run from the superclass already finds the
        // toolbar manager.
        mToolBarManager = mActivity.getToolBarManager();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves back handling to the activity.
        return false;
    }
}
