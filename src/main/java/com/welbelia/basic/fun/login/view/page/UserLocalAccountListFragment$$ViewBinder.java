/*
 * Connects the account-switch fragment's seven view fields to the views of its inflated layout,
 * and clears them again. bind looks up each view by resource ID through the ButterKnife Finder and
 * casts it to the field's declared type. unbind sets every field back to null, so it belongs after
 * bind and before the fragment's views are discarded.
 */
package com.welbelia.basic.fun.login.view.page;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.sino.theMediterranean.R;

/**
 * The type parameter allows UserLocalAccountListFragment or a subclass, and the package-private
 * fields written below are reachable because this class sits in the same package.
 */
public class UserLocalAccountListFragment$$ViewBinder<T extends UserLocalAccountListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of calls first requires the view to exist and then casts it. The quoted string
    // names the field in the error raised when the view is missing or has the wrong type.
    view = (View) finder.findRequiredView(source, R.id.SwipeRefreshLayout_user_fragment_list, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.SwipeRefreshLayout_user_fragment_list, "field 'mSwipeRefreshLayout'");
    view = (View) finder.findRequiredView(source, R.id.list_rv_user_fragment_list, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.list_rv_user_fragment_list, "field 'mRecyclerView'");
    view = (View) finder.findRequiredView(source, R.id.avatarTv_user_fragment_local_account_list, "field 'mAvatarIv'");
    target.mAvatarIv = (ImageView) finder.castView(view, R.id.avatarTv_user_fragment_local_account_list, "field 'mAvatarIv'");
    view = (View) finder.findRequiredView(source, R.id.nameTv_user_fragment_local_account_list, "field 'mNameTv'");
    target.mNameTv = (TextView) finder.castView(view, R.id.nameTv_user_fragment_local_account_list, "field 'mNameTv'");
    view = (View) finder.findRequiredView(source, R.id.userTypeTv_user_fragment_local_account_list, "field 'mUserTypeTv'");
    target.mUserTypeTv = (TextView) finder.castView(view, R.id.userTypeTv_user_fragment_local_account_list, "field 'mUserTypeTv'");
    view = (View) finder.findRequiredView(source, R.id.userAddLl_user_fragment_local_account_list, "field 'mAddAccountLl'");
    target.mAddAccountLl = (LinearLayout) finder.castView(view, R.id.userAddLl_user_fragment_local_account_list, "field 'mAddAccountLl'");
    view = (View) finder.findRequiredView(source, R.id.myAccountLl_user_fragment_local_account_list, "field 'mMyAccountLl'");
    target.mMyAccountLl = (LinearLayout) finder.castView(view, R.id.myAccountLl_user_fragment_local_account_list, "field 'mMyAccountLl'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the references lets the fragment release its old view hierarchy. The fields read
    // null until bind runs again on a new view.
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mAvatarIv = null;
    target.mNameTv = null;
    target.mUserTypeTv = null;
    target.mAddAccountLl = null;
    target.mMyAccountLl = null;
  }
}
