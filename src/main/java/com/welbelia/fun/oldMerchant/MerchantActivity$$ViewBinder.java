/*
 * Binds the activity's toolbar: bind looks up the required toolbar view by id and casts it into
 * the target's mToolbar field, and unbind sets that field back to null.
 */
package com.welbelia.fun.oldMerchant;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.welbelia.sino.theMediterranean.R;

public class MerchantActivity$$ViewBinder<T extends com.welbelia.fun.oldMerchant.MerchantActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view = (View) finder.findRequiredView(source, R.id.toolbar_pub_title_bar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar_pub_title_bar, "field 'mToolbar'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
  }
}
