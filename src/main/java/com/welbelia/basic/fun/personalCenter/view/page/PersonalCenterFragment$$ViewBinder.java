/*
 * Looks up the five views of the personal center layout inside a source object, assigns each to
 * its matching field on the target fragment, and clears those fields again on unbind. Every lookup
 * is required, so bind can only succeed once that layout has been inflated into the source.
 */
package com.welbelia.basic.fun.personalCenter.view.page;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.sino.theMediterranean.R;

public class PersonalCenterFragment$$ViewBinder<T extends PersonalCenterFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup: when the id is absent from the source, the finder fails and uses the
    // quoted field name in its message.
    view = finder.findRequiredView(source, R.id.personalInformationBtn_personal_center_fragment_main, "field 'mPersonalInformation'");
    // castView returns the view as the field's declared type (Button here), with the same field
    // name for a failed cast.
    target.mPersonalInformation = finder.castView(view, R.id.personalInformationBtn_personal_center_fragment_main, "field 'mPersonalInformation'");
    view = finder.findRequiredView(source, R.id.changePasswordBtn_personal_center_fragment_main, "field 'mChangePassword'");
    target.mChangePassword = finder.castView(view, R.id.changePasswordBtn_personal_center_fragment_main, "field 'mChangePassword'");
    view = finder.findRequiredView(source, R.id.changeImageIconIv_personal_center_fragment_main, "field 'mChangeImage'");
    target.mChangeImage = finder.castView(view, R.id.changeImageIconIv_personal_center_fragment_main, "field 'mChangeImage'");
    view = finder.findRequiredView(source, R.id.userNameTv_personal_center_fragment_main, "field 'mUserName'");
    target.mUserName = finder.castView(view, R.id.userNameTv_personal_center_fragment_main, "field 'mUserName'");
    view = finder.findRequiredView(source, R.id.userAvatarIv_personal_center_fragment_main, "field 'mUserPicture'");
    target.mUserPicture = finder.castView(view, R.id.userAvatarIv_personal_center_fragment_main, "field 'mUserPicture'");
  }

  /**
   * Drops every view reference so the fragment no longer holds views after its layout is gone.
   */
  @Override public void unbind(T target) {
    target.mPersonalInformation = null;
    target.mChangePassword = null;
    target.mChangeImage = null;
    target.mUserName = null;
    target.mUserPicture = null;
  }
}
