/*
 * Ties each hosted page to its MainActivity when it attaches. It keeps the activity and its
 * support fragment manager in fields for subclasses, and forwards analytics tracking to the
 * activity.
 */
package com.welbelia.basic.fun.main.view.base;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.welbelia.basic.pub.view.base.AppBaseViewFragment;
import com.welbelia.userDataTracker.view.GoogleAnalyticsView;

/**
 * Base of the pages that MainActivity hosts (the home menu and the side menu). The host must be a
 * MainActivity; login, authority and analytics calls go to it.
 */
public abstract class MainBaseFragment extends AppBaseViewFragment implements GoogleAnalyticsView {

    protected MainActivity mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any other host fails at attach with a ClassCastException naming both classes, so
        // mActivity is never of another type.
        if (!(activity instanceof MainActivity)) {
            throw new ClassCastException(activity.getClass().getName() + "必须是" + MainActivity.class.getName());
        }
        mActivity = (MainActivity) activity;
        // mFragmentManager is inherited. It is set here so the page's own fragment work uses the
        // host's support fragment manager.
        mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
    }

    @Override
    public MainActivity getContainerView() {
        return mActivity;
    }

    /**
     * The page handles back itself when it returns true; false leaves it to MainActivity.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void sendTracker(String category, String action, String label, int value) {
        // mActivity is set only in onAttach, so tracking needs an attached page.
        mActivity.sendTracker(category, action, label, value);
    }
}
