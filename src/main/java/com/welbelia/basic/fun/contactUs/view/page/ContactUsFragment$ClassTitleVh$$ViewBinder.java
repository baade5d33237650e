/*
 * Butter Knife calls bind to find the class-title text view inside source, the holder's item view,
 * and store it in the holder's mTv. unbind sets mTv back to null. A row layout without that id
 * makes the lookup fail.
 */
package com.welbelia.basic.fun.contactUs.view.page;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.sino.theMediterranean.R;

// Generated code from Butter Knife. Do not modify!
public class ContactUsFragment$ClassTitleVh$$ViewBinder<T extends com.welbelia.basic.fun.contactUs.view.page.ContactUsFragment.ClassTitleVh> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_contact_us_item_class_title, "field 'mTv'");
    target.mTv = finder.castView(view, R.id.tv_contact_us_item_class_title, "field 'mTv'");
  }

  @Override
  public void unbind(T target) {
    target.mTv = null;
  }
}
