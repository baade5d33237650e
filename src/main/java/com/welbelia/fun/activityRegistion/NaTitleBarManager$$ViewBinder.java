/*
 * Fills the five text-view fields of a NaTitleBarManager from a view hierarchy and clears them
 * again. ButterKnife.bind(target, source) drives it when the manager is built around its toolbar.
 */
package com.welbelia.fun.activityRegistion;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.sino.theMediterranean.R;

public class NaTitleBarManager$$ViewBinder<T extends NaTitleBarManager> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is looked up with findRequiredView, so a layout lacking any of the five ids makes
   * binding fail instead of leaving a null field. The quoted field name appears in that error.
   * castView then types the found view to the field.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleTv_na_title_bar, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.titleTv_na_title_bar, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.saveTv_na_title_bar, "field 'mSave'");
    target.mSave = finder.castView(view, R.id.saveTv_na_title_bar, "field 'mSave'");
    view = finder.findRequiredView(source, R.id.submit_na_title_bar, "field 'mSubmit'");
    target.mSubmit = finder.castView(view, R.id.submit_na_title_bar, "field 'mSubmit'");
    view = finder.findRequiredView(source, R.id.nextTv_na_title_bar, "field 'mNext'");
    target.mNext = finder.castView(view, R.id.nextTv_na_title_bar, "field 'mNext'");
    view = finder.findRequiredView(source, R.id.myOrderListTv_na_title_bar, "field 'mMyOrderListTv'");
    target.mMyOrderListTv = finder.castView(view, R.id.myOrderListTv_na_title_bar, "field 'mMyOrderListTv'");
  }

  @Override
  public void unbind(T target) {
    // Every bound field is nulled, so the manager keeps no view references after unbinding.
    target.mTitleTv = null;
    target.mSave = null;
    target.mSubmit = null;
    target.mNext = null;
    target.mMyOrderListTv = null;
  }
}
