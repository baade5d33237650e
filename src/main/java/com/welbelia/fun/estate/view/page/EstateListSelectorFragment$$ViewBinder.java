/*
 * Copies five widgets out of the fragment's inflated layout into its fields, and clears them
 * again. bind looks up each view by resource id through the Finder and casts it to the field's
 * type. unbind sets the same fields back to null, so the fragment no longer holds views once its
 * layout is gone.
 */
package com.welbelia.fun.estate.view.page;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;

import com.welbelia.sino.theMediterranean.R;

public class EstateListSelectorFragment$$ViewBinder<T extends com.welbelia.fun.estate.view.page.EstateListSelectorFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup and cast pair reuses the local view. The quoted field name is used only to
    // describe the failure when the id is absent or the view has the wrong type.
    view = finder.findRequiredView(source, R.id.SwipeRefreshLayout_estate_fragment_list, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.SwipeRefreshLayout_estate_fragment_list, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.list_rv_estate_fragment_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.list_rv_estate_fragment_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.viewAnimator_estate_fragment_list, "field 'mViewAnimator'");
    target.mViewAnimator = finder.castView(view, R.id.viewAnimator_estate_fragment_list, "field 'mViewAnimator'");
    view = finder.findRequiredView(source, R.id.emptyTv_estate_fragment_list, "field 'mEmptyTv'");
    target.mEmptyTv = finder.castView(view, R.id.emptyTv_estate_fragment_list, "field 'mEmptyTv'");
    view = finder.findRequiredView(source, R.id.failTv_estate_fragment_list, "field 'mFailTv'");
    target.mFailTv = finder.castView(view, R.id.failTv_estate_fragment_list, "field 'mFailTv'");
  }

  /**
   * Mirrors bind field for field, so adding a binding means adding a line to both methods.
   */
  @Override
  public void unbind(T target) {
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mViewAnimator = null;
    target.mEmptyTv = null;
    target.mFailTv = null;
  }
}
