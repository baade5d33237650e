/*
 * Fills the six view fields of a UserVh row holder from its inflated row layout, and clears them
 * on unbind. bind finds each view by ID within the source view and casts it to the field's type.
 * Both the delete button and the type label are read as TextView, and the tappable content area is
 * read as LinearLayout.
 */
package com.welbelia.basic.fun.login.view.page;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.sino.theMediterranean.R;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

public class UserLocalAccountListFragment$UserVh$$ViewBinder<T extends UserLocalAccountListFragment.UserVh> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each ID is looked up on its own within source, so the order of these pairs does not change
    // the result.
    view = (View) finder.findRequiredView(source, R.id.SwipeMenuLayout_user_item_list, "field 'mSwipeMenuLayout'");
    target.mSwipeMenuLayout = (SwipeMenuLayout) finder.castView(view, R.id.SwipeMenuLayout_user_item_list, "field 'mSwipeMenuLayout'");
    view = (View) finder.findRequiredView(source, R.id.userTypeTv_user_item_list, "field 'mUserTypeTv'");
    target.mUserTypeTv = (TextView) finder.castView(view, R.id.userTypeTv_user_item_list, "field 'mUserTypeTv'");
    view = (View) finder.findRequiredView(source, R.id.DeleteBtn_user_item_list, "field 'mDeleteBtn'");
    target.mDeleteBtn = (TextView) finder.castView(view, R.id.DeleteBtn_user_item_list, "field 'mDeleteBtn'");
    view = (View) finder.findRequiredView(source, R.id.ContentLl_user_item_list, "field 'mContentLl'");
    target.mContentLl = (LinearLayout) finder.castView(view, R.id.ContentLl_user_item_list, "field 'mContentLl'");
    view = (View) finder.findRequiredView(source, R.id.nameTv_user_item_list, "field 'mNameTv'");
    target.mNameTv = (TextView) finder.castView(view, R.id.nameTv_user_item_list, "field 'mNameTv'");
    view = (View) finder.findRequiredView(source, R.id.avatarIv_user_item_list, "field 'mAvatarIv'");
    target.mAvatarIv = (ImageView) finder.castView(view, R.id.avatarIv_user_item_list, "field 'mAvatarIv'");
  }

  @Override
  public void unbind(T target) {
    // After this the holder's fields read null, so row code must not touch them until bind runs
    // again.
    target.mSwipeMenuLayout = null;
    target.mUserTypeTv = null;
    target.mDeleteBtn = null;
    target.mContentLl = null;
    target.mNameTv = null;
    target.mAvatarIv = null;
  }
}
