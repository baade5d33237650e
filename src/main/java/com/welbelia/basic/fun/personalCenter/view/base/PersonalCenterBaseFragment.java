/*
 * Base for fragments hosted by PersonalCenterActivity, tying each page's lifecycle to the host's
 * shared state. On attach it rejects any other host with a ClassCastException, keeps the host in
 * mContainerView, registers itself as the host's current fragment and takes the host's support
 * FragmentManager. On view creation it borrows the host's title-bar manager before the MVP base
 * runs its own setup. When the view goes it calls renew on that manager. Subclasses supply the
 * view and presenter types of AppBaseMvpFragment.
 */
package com.welbelia.basic.fun.personalCenter.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.basic.pub.view.base.AppBaseMvpFragment;
import com.welbelia.basic.pub.view.base.PubToolBarManager;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

/**
 * Base of the personal centre pages. The host must be a PersonalCenterActivity: the page
 * registers with it as current and shares its title bar.
 */
public abstract class PersonalCenterBaseFragment<V extends BaseView, P extends BasePresenter<V>> extends AppBaseMvpFragment<V, P> {

    /**
     * The host activity, set in onAttach; it is null before the first attach, so getContainerView
     * and onViewCreated rely on attach having run.
     */
    protected PersonalCenterActivity mContainerView;
    /**
     * Set in onViewCreated, before the page's own onViewCreated code runs.
     */
    protected PubToolBarManager mTitleBarManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The check comes first so a wrong host fails here with a message naming both classes,
        // rather than with a bare cast failure later.
        if (!(activity instanceof PersonalCenterActivity)) {
            throw new ClassCastException(activity.getClass().getName() + "必须是" + PersonalCenterActivity.class.getName());
        }
        mContainerView = (PersonalCenterActivity) activity;
        // Every attach overwrites the host's current fragment, so the page attached last is the
        // one the host treats as current.
        mContainerView.setCurrentFragment(this);
        // mFragmentManager belongs to AppBaseMvpFragment; here it is the activity's support
        // manager, so transactions started from the page act on the activity's fragments, not on
        // the page's child fragments.
        mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Assigned before super.onViewCreated, so whatever the base setup leads to already finds
        // the title bar; mContainerView is set because onAttach always precedes onViewCreated in
        // the fragment lifecycle.
        mTitleBarManager = mContainerView.getToolBarManager();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The title bar is shared with the next page, which starts from the defaults.
        if (mTitleBarManager != null) {
            // The null check covers a page whose onViewCreated never ran, so mTitleBarManager was
            // never assigned.
            mTitleBarManager.renew();
        }
    }

    @Override
    public boolean onBackPressed() {
        // The base answers false for every page; a page with its own back handling overrides this.
        return false;
    }

    public PersonalCenterActivity getContainerView() {
        // Null until onAttach has run.
        return mContainerView;
    }
}
