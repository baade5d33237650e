/*
 * Fills the eight view fields of UserPersonalCenterDetailFragment from its inflated layout and
 * clears them again. ButterKnife.bind in the fragment's onCreateView calls bind, and
 * ButterKnife.unbind in onDestroyView calls unbind.
 */
package com.welbelia.basic.fun.login.view.page;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;

import com.welbelia.sino.theMediterranean.R;

public class UserPersonalCenterDetailFragment$$ViewBinder<T extends UserPersonalCenterDetailFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id goes through findRequiredView, which rejects a missing view and names the field in its
   * message. castView then casts the view to the field's declared type; for example, the view at
   * the ViewAnimator id must really be a ViewAnimator. Every id here must exist in
   * user_fragment_personal_center_detail, or the page fails as its view is built.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewAnimator_user_fragment_personal_center_detail, "field 'mViewAnimator'");
    target.mViewAnimator = finder.castView(view, R.id.viewAnimator_user_fragment_personal_center_detail, "field 'mViewAnimator'");
    view = finder.findRequiredView(source, R.id.avatarIv_user_fragment_personal_center_detail, "field 'mAvatarIv'");
    target.mAvatarIv = finder.castView(view, R.id.avatarIv_user_fragment_personal_center_detail, "field 'mAvatarIv'");
    view = finder.findRequiredView(source, R.id.nameTv_user_fragment_personal_center_detail, "field 'mNameTv'");
    target.mNameTv = finder.castView(view, R.id.nameTv_user_fragment_personal_center_detail, "field 'mNameTv'");
    view = finder.findRequiredView(source, R.id.userTypeTv_user_fragment_personal_center_detail, "field 'mUserTypeTv'");
    target.mUserTypeTv = finder.castView(view, R.id.userTypeTv_user_fragment_personal_center_detail, "field 'mUserTypeTv'");
    view = finder.findRequiredView(source, R.id.mobilePhoneTv_user_fragment_personal_center_detail, "field 'mMobilePhoneTv'");
    target.mMobilePhoneTv = finder.castView(view, R.id.mobilePhoneTv_user_fragment_personal_center_detail, "field 'mMobilePhoneTv'");
    view = finder.findRequiredView(source, R.id.emailTv_user_fragment_personal_center_detail, "field 'mEmailTv'");
    target.mEmailTv = finder.castView(view, R.id.emailTv_user_fragment_personal_center_detail, "field 'mEmailTv'");
    view = finder.findRequiredView(source, R.id.editBtn_user_fragment_personal_center_detail, "field 'mEditBtn'");
    target.mEditBtn = finder.castView(view, R.id.editBtn_user_fragment_personal_center_detail, "field 'mEditBtn'");
    // mFailTv is the view the fragment makes tappable to retry loading.
    view = finder.findRequiredView(source, R.id.failTv_user_fragment_personal_center_detail, "field 'mFailTv'");
    target.mFailTv = finder.castView(view, R.id.failTv_user_fragment_personal_center_detail, "field 'mFailTv'");
  }

  /**
   * After unbind every field is null until bind runs again, so any view callback needs a live
   * view.
   */
  @Override public void unbind(T target) {
    target.mViewAnimator = null;
    target.mAvatarIv = null;
    target.mNameTv = null;
    target.mUserTypeTv = null;
    target.mMobilePhoneTv = null;
    target.mEmailTv = null;
    target.mEditBtn = null;
    target.mFailTv = null;
  }
}
