/*
 * Looks up the toolbar and the view animator by resource id inside the source and stores them in
 * the activity's fields, then clears both fields on unbind. findRequiredView throws when an id is
 * missing, so the inflated layout must contain both views before bind runs.
 */
package com.welbelia.basic.fun.login.view.base;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;

import com.welbelia.sino.theMediterranean.R;

public class UserLoginActivity$$ViewBinder<T extends com.welbelia.basic.fun.login.view.base.UserLoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_user_title_bar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar_user_title_bar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.ViewAnimator_user_activity_main, "field 'mViewAnimator'");
    target.mViewAnimator = finder.castView(view, R.id.ViewAnimator_user_activity_main, "field 'mViewAnimator'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's references to the views, so they are not kept past
    // the layout they belong to.
    target.mToolbar = null;
    target.mViewAnimator = null;
  }
}
