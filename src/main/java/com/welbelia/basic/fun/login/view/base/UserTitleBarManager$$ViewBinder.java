/*
 * Finds the title, save and pass text views inside the source and stores them in the manager's
 * fields, clearing all three on unbind. The source is the toolbar given to the manager's
 * constructor, so all three ids must be found inside that toolbar or findRequiredView throws.
 */
package com.welbelia.basic.fun.login.view.base;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.sino.theMediterranean.R;

public class UserTitleBarManager$$ViewBinder<T extends com.welbelia.basic.fun.login.view.base.UserTitleBarManager> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleTv_user_title_bar, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.titleTv_user_title_bar, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.saveTv_user_title_bar, "field 'mSave'");
    target.mSave = finder.castView(view, R.id.saveTv_user_title_bar, "field 'mSave'");
    view = finder.findRequiredView(source, R.id.passTv_user_title_bar, "field 'mPass'");
    target.mPass = finder.castView(view, R.id.passTv_user_title_bar, "field 'mPass'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields releases the manager's hold on the toolbar's child views.
    target.mTitleTv = null;
    target.mSave = null;
    target.mPass = null;
  }
}
