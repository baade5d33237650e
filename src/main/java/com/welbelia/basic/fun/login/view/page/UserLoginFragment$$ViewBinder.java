/*
 * Copies the four login views out of the inflated layout into UserLoginFragment's fields and
 * clears them again. ButterKnife.bind in the fragment's onCreateView runs bind, and
 * ButterKnife.unbind in onDestroyView runs unbind.
 */
package com.welbelia.basic.fun.login.view.page;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.sino.theMediterranean.R;

public class UserLoginFragment$$ViewBinder<T extends UserLoginFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up with findRequiredView, which fails with the quoted field name when the
   * id is missing from the layout. castView then casts it to the field's type, so every id must
   * exist and have the right kind of view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.accountEt_user_fragment_login, "field 'mAccountEt'");
    target.mAccountEt = finder.castView(view, R.id.accountEt_user_fragment_login, "field 'mAccountEt'");
    view = finder.findRequiredView(source, R.id.passwordEt_user_fragment_login, "field 'mPasswordEt'");
    target.mPasswordEt = finder.castView(view, R.id.passwordEt_user_fragment_login, "field 'mPasswordEt'");
    view = finder.findRequiredView(source, R.id.loginBtn_user_fragment_login, "field 'mLoginBtn'");
    target.mLoginBtn = finder.castView(view, R.id.loginBtn_user_fragment_login, "field 'mLoginBtn'");
    view = finder.findRequiredView(source, R.id.forgetPasswordTv_user_fragment_login, "field 'mForgetPasswordTv'");
    target.mForgetPasswordTv = finder.castView(view, R.id.forgetPasswordTv_user_fragment_login, "field 'mForgetPasswordTv'");
  }

  /**
   * Drops the references once the view is gone, so the fragment does not hold the old view tree.
   * The fields stay null until the next bind.
   */
  @Override public void unbind(T target) {
    target.mAccountEt = null;
    target.mPasswordEt = null;
    target.mLoginBtn = null;
    target.mForgetPasswordTv = null;
  }
}
