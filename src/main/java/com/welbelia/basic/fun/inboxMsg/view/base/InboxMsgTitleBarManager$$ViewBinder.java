/*
 * Butter Knife calls bind to look up the title, save, edition and finish text views inside source,
 * the toolbar given to InboxMsgTitleBarManager, and store each one in the matching field. unbind
 * nulls all four. The lookups run in order and stop at the first id missing from the toolbar
 * layout, and each cast expects a TextView.
 */
package com.welbelia.basic.fun.inboxMsg.view.base;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.sino.theMediterranean.R;

// Generated code from Butter Knife. Do not modify!
public class InboxMsgTitleBarManager$$ViewBinder<T extends com.welbelia.basic.fun.inboxMsg.view.base.InboxMsgTitleBarManager> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleTv_inbox_msg_title_bar, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.titleTv_inbox_msg_title_bar, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.saveTv_inbox_msg_title_bar, "field 'mSave'");
    target.mSave = finder.castView(view, R.id.saveTv_inbox_msg_title_bar, "field 'mSave'");
    view = finder.findRequiredView(source, R.id.EditionTv_inbox_msg_title_bar, "field 'mEdition'");
    target.mEdition = finder.castView(view, R.id.EditionTv_inbox_msg_title_bar, "field 'mEdition'");
    view = finder.findRequiredView(source, R.id.FinishTv_inbox_msg_title_bar, "field 'mFinish'");
    target.mFinish = finder.castView(view, R.id.FinishTv_inbox_msg_title_bar, "field 'mFinish'");
  }

  @Override
  public void unbind(T target) {
    target.mTitleTv = null;
    target.mSave = null;
    target.mEdition = null;
    target.mFinish = null;
  }
}
