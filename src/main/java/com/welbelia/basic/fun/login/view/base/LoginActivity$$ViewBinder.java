/*
 * Binds LoginActivity's toolbar field to the view with id toolbar_pub_title_bar when
 * ButterKnife.bind runs, and clears it on unbind.
 */
package com.welbelia.basic.fun.login.view.base;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.welbelia.sino.theMediterranean.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming field 'mToolbar', if the layout set before binding lacks
    // this id.
    view = (View) finder.findRequiredView(source, R.id.toolbar_pub_title_bar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar_pub_title_bar, "field 'mToolbar'");
  }

  @Override
  public void unbind(T target) {
    target.mToolbar = null;
  }
}
