/*
 * Copies the toolbar found by id into the activity's mToolbar field when bind runs, and clears
 * that field again in unbind.
 */
package com.welbelia.fun.oldAnnounce;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

public class AnnounceActivity$$ViewBinder<T extends AnnounceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout has no view with this id, so mToolbar is never left
    // null after bind.
    view = finder.findRequiredView(source, R.id.toolbar_announce_title_bar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar_announce_title_bar, "field 'mToolbar'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
  }
}
