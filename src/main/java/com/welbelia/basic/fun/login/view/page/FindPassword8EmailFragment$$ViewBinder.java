/*
 * Looks up the e-mail page's account field and submit button by id in the inflated view, stores
 * them in the fragment's fields, and clears them again on unbind; ButterKnife.bind and
 * ButterKnife.unbind in the fragment reach this class.
 */
package com.welbelia.basic.fun.login.view.page;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.welbelia.sino.theMediterranean.R;

public class FindPassword8EmailFragment$$ViewBinder<T extends FindPassword8EmailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field if the id is absent, and castView
    // checks the view's type.
    view = finder.findRequiredView(source, R.id.accountEt_login_fragment_find_password_8_email, "field 'mAccountEt'");
    target.mAccountEt = finder.castView(view, R.id.accountEt_login_fragment_find_password_8_email, "field 'mAccountEt'");
    view = finder.findRequiredView(source, R.id.submitBtn_login_fragment_find_password_8_email, "field 'mSubmitBtn'");
    target.mSubmitBtn = finder.castView(view, R.id.submitBtn_login_fragment_find_password_8_email, "field 'mSubmitBtn'");
  }

  @Override public void unbind(T target) {
    // Clearing the fields lets the old views be released after onDestroyView.
    target.mAccountEt = null;
    target.mSubmitBtn = null;
  }
}
