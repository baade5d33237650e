/*
 * Butter Knife calls bind to fill the content holder's two text fields, first mNameTv and then
 * mContentTv, by looking up their ids inside source through one shared view variable. unbind nulls
 * both fields. If either id is missing from the row layout, bind fails at that lookup, and each
 * cast expects a TextView.
 */
package com.welbelia.basic.fun.contactUs.view.page;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.sino.theMediterranean.R;

// Generated code from Butter Knife. Do not modify!
public class ContactUsFragment$ItemContentVh$$ViewBinder<T extends com.welbelia.basic.fun.contactUs.view.page.ContactUsFragment.ItemContentVh> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nameTv_contact_us_item_item_content, "field 'mNameTv'");
    target.mNameTv = finder.castView(view, R.id.nameTv_contact_us_item_item_content, "field 'mNameTv'");
    view = finder.findRequiredView(source, R.id.contentTv_contact_us_item_item_content, "field 'mContentTv'");
    target.mContentTv = finder.castView(view, R.id.contentTv_contact_us_item_item_content, "field 'mContentTv'");
  }

  @Override
  public void unbind(T target) {
    target.mNameTv = null;
    target.mContentTv = null;
  }
}
