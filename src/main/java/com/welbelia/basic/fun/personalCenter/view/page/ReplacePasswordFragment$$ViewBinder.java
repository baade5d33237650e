/*
 * Binds and unbinds the six view fields of a ReplacePasswordFragment through ButterKnife's Finder.
 * bind looks up each view by id in the source, casts it to the field's declared type and assigns
 * it to the target. unbind clears the same fields. ButterKnife.bind in the fragment's onCreateView
 * reaches this class, so the fields are null until the layout has been inflated.
 */
package com.welbelia.basic.fun.personalCenter.view.page;

import android.view.View;

import butterknife.ButterKnife;

import com.welbelia.sino.theMediterranean.R;

public class ReplacePasswordFragment$$ViewBinder<T extends com.welbelia.basic.fun.personalCenter.view.page.ReplacePasswordFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the source; the quoted field name only
    // labels that error.
    view = finder.findRequiredView(source, R.id.userAvatarIv_personal_center_fragment_replace_password, "field 'mUserPictureIv'");
    target.mUserPictureIv = finder.castView(view, R.id.userAvatarIv_personal_center_fragment_replace_password, "field 'mUserPictureIv'");
    view = finder.findRequiredView(source, R.id.userNameTv_personal_center_fragment_replace_password, "field 'mUserName'");
    target.mUserName = finder.castView(view, R.id.userNameTv_personal_center_fragment_replace_password, "field 'mUserName'");
    view = finder.findRequiredView(source, R.id.oldPasswordTv_personal_center_fragment_replace_password, "field 'mUserPassword'");
    target.mUserPassword = finder.castView(view, R.id.oldPasswordTv_personal_center_fragment_replace_password, "field 'mUserPassword'");
    view = finder.findRequiredView(source, R.id.newPasswordTv_personal_center_fragment_replace_password, "field 'mNewPassword'");
    target.mNewPassword = finder.castView(view, R.id.newPasswordTv_personal_center_fragment_replace_password, "field 'mNewPassword'");
    view = finder.findRequiredView(source, R.id.newPasswordAgainTv_personal_center_fragment_replace_password, "field 'mNewPasswordAgain'");
    target.mNewPasswordAgain = finder.castView(view, R.id.newPasswordAgainTv_personal_center_fragment_replace_password, "field 'mNewPasswordAgain'");
    view = finder.findRequiredView(source, R.id.SubmitBtn_personal_center_fragment_replace_password, "field 'mSubmitBtn'");
    target.mSubmitBtn = finder.castView(view, R.id.SubmitBtn_personal_center_fragment_replace_password, "field 'mSubmitBtn'");
  }

  @Override
  public void unbind(T target) {
    // Each field assigned in bind is nulled here, so the fragment keeps no view references after
    // unbinding.
    target.mUserPictureIv = null;
    target.mUserName = null;
    target.mUserPassword = null;
    target.mNewPassword = null;
    target.mNewPasswordAgain = null;
    target.mSubmitBtn = null;
  }
}
