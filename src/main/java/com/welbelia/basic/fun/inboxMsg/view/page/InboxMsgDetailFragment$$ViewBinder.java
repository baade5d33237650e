/*
 * Binds the three views of an InboxMsgDetailFragment through ButterKnife's Finder and releases
 * them again. bind looks up each layout id in the source, casts the view to its field's type and
 * stores it on the target; unbind nulls the same three fields.
 */
package com.welbelia.basic.fun.inboxMsg.view.page;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.sino.theMediterranean.R;

public class InboxMsgDetailFragment$$ViewBinder<T extends InboxMsgDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name labels any lookup or cast error for this id; castView takes the type
    // from the target field it is assigned to.
    view = finder.findRequiredView(source, R.id.ContentTv_inbox_msg_fragment_detail, "field 'mContentTv'");
    target.mContentTv = finder.castView(view, R.id.ContentTv_inbox_msg_fragment_detail, "field 'mContentTv'");
    view = finder.findRequiredView(source, R.id.AddTimeTv_inbox_msg_fragment_detail, "field 'mAddTimeTv'");
    target.mAddTimeTv = finder.castView(view, R.id.AddTimeTv_inbox_msg_fragment_detail, "field 'mAddTimeTv'");
    view = finder.findRequiredView(source, R.id.checkDetailBtn_inbox_msg_fragment_detail, "field 'mCheckDetailBtn'");
    target.mCheckDetailBtn = finder.castView(view, R.id.checkDetailBtn_inbox_msg_fragment_detail, "field 'mCheckDetailBtn'");
  }

  @Override
  public void unbind(T target) {
    // The fragment reaches this through ButterKnife.unbind in onDestroyView, so the fields hold no
    // views after the view hierarchy is gone.
    target.mContentTv = null;
    target.mAddTimeTv = null;
    target.mCheckDetailBtn = null;
  }
}
