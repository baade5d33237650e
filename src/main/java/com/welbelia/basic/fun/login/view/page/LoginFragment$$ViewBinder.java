/*
 * Connects the widgets of an inflated login layout to the view fields of a LoginFragment and later
 * lets them go. bind must run after the layout exists, because each field is looked up by id in
 * source and then cast to its declared type. unbind clears the same ten fields so the fragment no
 * longer holds those views. Each id here matches the @Bind annotation on the same field in
 * LoginFragment, so renaming or retyping a field there must agree with the lookup here.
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

public class LoginFragment$$ViewBinder<T extends LoginFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout that lacks one of these ids fails here with a
   * message naming the quoted field. castView then converts the view to the field's type; for
   * example, the view at R.id.username becomes the EditText mEditUserName.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.username, "field 'mEditUserName'");
    target.mEditUserName = finder.castView(view, R.id.username, "field 'mEditUserName'");
    view = finder.findRequiredView(source, R.id.password, "field 'mEditPassWord'");
    target.mEditPassWord = finder.castView(view, R.id.password, "field 'mEditPassWord'");
    view = finder.findRequiredView(source, R.id.logoutTv_main_fragment_left_menu, "field 'mBtnLogin'");
    target.mBtnLogin = finder.castView(view, R.id.logoutTv_main_fragment_left_menu, "field 'mBtnLogin'");
    view = finder.findRequiredView(source, R.id.login_close_image, "field 'mCloseIv'");
    target.mCloseIv = finder.castView(view, R.id.login_close_image, "field 'mCloseIv'");
    view = finder.findRequiredView(source, R.id.forget_password, "field 'mForgetPassword'");
    target.mForgetPassword = finder.castView(view, R.id.forget_password, "field 'mForgetPassword'");
    view = finder.findRequiredView(source, R.id.remember_username_Password_cb_login_fragment_main, "field 'mRememberUsernamePasswordCb'");
    target.mRememberUsernamePasswordCb = finder.castView(view, R.id.remember_username_Password_cb_login_fragment_main, "field 'mRememberUsernamePasswordCb'");
    view = finder.findRequiredView(source, R.id.helpTv_login_fragment_main, "field 'mHelpTv'");
    target.mHelpTv = finder.castView(view, R.id.helpTv_login_fragment_main, "field 'mHelpTv'");
    view = finder.findRequiredView(source, R.id.remember_username, "field 'mRememberUserName'");
    target.mRememberUserName = finder.castView(view, R.id.remember_username, "field 'mRememberUserName'");
    view = finder.findRequiredView(source, R.id.remember_password, "field 'mRememberPassWord'");
    target.mRememberPassWord = finder.castView(view, R.id.remember_password, "field 'mRememberPassWord'");
    view = finder.findRequiredView(source, R.id.login_tips, "field 'mLoginTipsTv'");
    target.mLoginTipsTv = finder.castView(view, R.id.login_tips, "field 'mLoginTipsTv'");
  }

  /**
   * Nulls every field that bind assigned, so any field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.mEditUserName = null;
    target.mEditPassWord = null;
    target.mBtnLogin = null;
    target.mCloseIv = null;
    target.mForgetPassword = null;
    target.mRememberUsernamePasswordCb = null;
    target.mHelpTv = null;
    target.mRememberUserName = null;
    target.mRememberPassWord = null;
    target.mLoginTipsTv = null;
  }
}
