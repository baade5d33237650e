/*
 * Looks up the five views of the personal information layout inside a source object, assigns each
 * to its field on the target fragment, and clears them on unbind. Each lookup is required, so the
 * layout must already be inflated into the source when bind runs.
 */
package com.welbelia.basic.fun.personalCenter.view.page;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.sino.theMediterranean.R;

public class PersonalInformationFragment$$ViewBinder<T extends PersonalInformationFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup: a missing id makes the finder fail with the quoted field name in its
    // message.
    view = finder.findRequiredView(source, R.id.userAccountTv_personal_center_fragment_information, "field 'mUserAccount'");
    target.mUserAccount = finder.castView(view, R.id.userAccountTv_personal_center_fragment_information, "field 'mUserAccount'");
    view = finder.findRequiredView(source, R.id.userNameTv_personal_center_fragment_information, "field 'mUserName'");
    target.mUserName = finder.castView(view, R.id.userNameTv_personal_center_fragment_information, "field 'mUserName'");
    view = finder.findRequiredView(source, R.id.mobilePhoneEt_personal_center_fragment_information, "field 'mMobilePhone'");
    // castView returns the view typed as the field, so the phone and email views come back as
    // EditText.
    target.mMobilePhone = finder.castView(view, R.id.mobilePhoneEt_personal_center_fragment_information, "field 'mMobilePhone'");
    view = finder.findRequiredView(source, R.id.emailAddressEt_personal_center_fragment_information, "field 'mEmail'");
    target.mEmail = finder.castView(view, R.id.emailAddressEt_personal_center_fragment_information, "field 'mEmail'");
    view = finder.findRequiredView(source, R.id.saveBtn_personal_center_fragment_information, "field 'mSaveBtn'");
    target.mSaveBtn = finder.castView(view, R.id.saveBtn_personal_center_fragment_information, "field 'mSaveBtn'");
  }

  /**
   * Releases all five view references once the fragment's layout is gone.
   */
  @Override public void unbind(T target) {
    target.mUserAccount = null;
    target.mUserName = null;
    target.mMobilePhone = null;
    target.mEmail = null;
    target.mSaveBtn = null;
  }
}
