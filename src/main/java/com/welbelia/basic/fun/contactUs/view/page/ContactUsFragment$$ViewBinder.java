/*
 * Butter Knife calls bind to find the recycler view by its id inside source, cast it and store it
 * in the fragment's mContactRv. unbind sets that field back to null. The lookup fails if the
 * layout has no view with that id.
 */
package com.welbelia.basic.fun.contactUs.view.page;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.welbelia.sino.theMediterranean.R;

// Generated code from Butter Knife. Do not modify!
public class ContactUsFragment$$ViewBinder<T extends com.welbelia.basic.fun.contactUs.view.page.ContactUsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_contact_us_fragment_main, "field 'mContactRv'");
    target.mContactRv = finder.castView(view, R.id.lv_contact_us_fragment_main, "field 'mContactRv'");
  }

  @Override
  public void unbind(T target) {
    target.mContactRv = null;
  }
}
