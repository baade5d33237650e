/*
 * Fills the six title-bar view fields of a SocialTitleBarManager. bind finds each id in the source
 * passed to ButterKnife.bind (the toolbar), casts the view to the field's type and assigns it.
 * unbind sets all six fields back to null.
 */
package com.welbelia.fun.social;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.socialimpl.R;

public class SocialTitleBarManager$$ViewBinder<T extends SocialTitleBarManager> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is absent from the source, naming the quoted field in its
   * message, so the toolbar layout must contain all six ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.saveTv_sc_message_title_bar, "field 'mSave'");
    target.mSave = finder.castView(view, R.id.saveTv_sc_message_title_bar, "field 'mSave'");
    view = finder.findRequiredView(source, R.id.notice_list_tv_sc_message_title_bar, "field 'mNoticeList'");
    target.mNoticeList = finder.castView(view, R.id.notice_list_tv_sc_message_title_bar, "field 'mNoticeList'");
    view = finder.findRequiredView(source, R.id.empty_notice_list_tv_sc_message_title_bar, "field 'mEmptyNoticeList'");
    target.mEmptyNoticeList = finder.castView(view, R.id.empty_notice_list_tv_sc_message_title_bar, "field 'mEmptyNoticeList'");
    view = finder.findRequiredView(source, R.id.titleTv_sc_message_title_bar, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.titleTv_sc_message_title_bar, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.add_sc_message_title_bar, "field 'mAddImg'");
    target.mAddImg = finder.castView(view, R.id.add_sc_message_title_bar, "field 'mAddImg'");
    view = finder.findRequiredView(source, R.id.companyList_sc_message_title_bar, "field 'mCompanyList'");
    target.mCompanyList = finder.castView(view, R.id.companyList_sc_message_title_bar, "field 'mCompanyList'");
  }

  /**
   * Drops every view reference so the target no longer holds the toolbar's children.
   */
  @Override public void unbind(T target) {
    target.mSave = null;
    target.mNoticeList = null;
    target.mEmptyNoticeList = null;
    target.mTitleTv = null;
    target.mAddImg = null;
    target.mCompanyList = null;
  }
}
