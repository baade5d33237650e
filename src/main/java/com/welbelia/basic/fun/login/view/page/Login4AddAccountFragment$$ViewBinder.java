/*
 * Connects the add-account login layout's views to the fragment's fields. bind looks up each view
 * by resource id in source through the Finder and casts it to the field's type. unbind clears the
 * same eight fields. bind must run after the layout is inflated, and unbind drops the view
 * references once the fragment's view is gone.
 */
package com.welbelia.basic.fun.login.view.page;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.sino.theMediterranean.R;

/**
 * T is bounded to Login4AddAccountFragment, so the package-private fields of that class can be
 * assigned directly from this binder in the same package.
 */
public class Login4AddAccountFragment$$ViewBinder<T extends Login4AddAccountFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup, because each view only passes through it on the
    // way to its cast.
    View view;
    // findRequiredView throws when the id is absent from source, using the quoted field
    // description in the message, so a layout missing any of these ids fails here rather than
    // later with a null field.
    view = finder.findRequiredView(source, R.id.username_login_fragment_add_account, "field 'mEditUserName'");
    // castView converts the found view to the field's declared type, such as EditText here or
    // CheckBox for the remember boxes.
    target.mEditUserName = finder.castView(view, R.id.username_login_fragment_add_account, "field 'mEditUserName'");
    view = finder.findRequiredView(source, R.id.password_login_fragment_add_account, "field 'mEditPassWord'");
    target.mEditPassWord = finder.castView(view, R.id.password_login_fragment_add_account, "field 'mEditPassWord'");
    view = finder.findRequiredView(source, R.id.logoutTv_login_fragment_add_account, "field 'mBtnLogin'");
    target.mBtnLogin = finder.castView(view, R.id.logoutTv_login_fragment_add_account, "field 'mBtnLogin'");
    view = finder.findRequiredView(source, R.id.login_close_image_login_fragment_add_account, "field 'mCloseIv'");
    target.mCloseIv = finder.castView(view, R.id.login_close_image_login_fragment_add_account, "field 'mCloseIv'");
    view = finder.findRequiredView(source, R.id.forget_password_login_fragment_add_account, "field 'mForgetPassword'");
    target.mForgetPassword = finder.castView(view, R.id.forget_password_login_fragment_add_account, "field 'mForgetPassword'");
    view = finder.findRequiredView(source, R.id.remember_username_login_fragment_add_account, "field 'mRememberUserName'");
    target.mRememberUserName = finder.castView(view, R.id.remember_username_login_fragment_add_account, "field 'mRememberUserName'");
    view = finder.findRequiredView(source, R.id.remember_password_login_fragment_add_account, "field 'mRememberPassWord'");
    target.mRememberPassWord = finder.castView(view, R.id.remember_password_login_fragment_add_account, "field 'mRememberPassWord'");
    view = finder.findRequiredView(source, R.id.login_tips_login_fragment_add_account, "field 'mLoginTipsTv'");
    target.mLoginTipsTv = finder.castView(view, R.id.login_tips_login_fragment_add_account, "field 'mLoginTipsTv'");
  }

  /**
   * Sets each field assigned in bind back to null, so the fragment no longer references views of a
   * layout that has been torn down.
   */
  @Override
  public void unbind(T target) {
    target.mEditUserName = null;
    target.mEditPassWord = null;
    target.mBtnLogin = null;
    target.mCloseIv = null;
    target.mForgetPassword = null;
    target.mRememberUserName = null;
    target.mRememberPassWord = null;
    target.mLoginTipsTv = null;
  }
}
