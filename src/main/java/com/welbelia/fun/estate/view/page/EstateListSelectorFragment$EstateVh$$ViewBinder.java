/*
 * Binds the single title TextView of an estate list row to its view holder's field by resource id,
 * and nulls that field on unbind.
 */
package com.welbelia.fun.estate.view.page;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.sino.theMediterranean.R;

public class EstateListSelectorFragment$EstateVh$$ViewBinder<T extends EstateListSelectorFragment.EstateVh> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A row layout without this id fails here, naming mTitleTv in the error.
    view = finder.findRequiredView(source, R.id.title_tv_estate_item_list, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.title_tv_estate_item_list, "field 'mTitleTv'");
  }

  @Override
  public void unbind(T target) {
    target.mTitleTv = null;
  }
}
