/*
 * Base for the feedback fragments. It binds each fragment to its host activity, which must
 * implement MalfunctionContainerView, and passes the user and authority callbacks of
 * UserBadAuthorityView on to that host. onAttach stores the host as mContainerView and throws when
 * the host lacks the interface. onViewCreated then registers the fragment as the host's current
 * one, and fetches and renews the host's title bar before the superclass runs. Every delegating
 * method reads mContainerView, so all of them need onAttach to have run first.
 */
package com.welbelia.fun.feedback.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseMvpFragment;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.feedback.view.inter.MalfunctionContainerView;
import com.welbelia.fun.feedback.view.inter.MalfunctionTitleBarView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

import rx.Observable;

public abstract class MalfunctionBaseFragment<V extends BaseView, P extends BasePresenter<V>>
    extends CaBaseMvpFragment<V, P>
    implements UserBadAuthorityView<UserInterface> {

  protected MalfunctionContainerView mContainerView;
  protected MalfunctionTitleBarView mToolBarManager;

  @Override public void onAttach(Activity activity) {
    super.onAttach(activity);
    // An activity that implements the interface but does not extend FragmentActivity passes this
    // check and then fails on the cast below with a ClassCastException.
    if (activity instanceof MalfunctionContainerView) {
      mContainerView = (MalfunctionContainerView) activity;
      // Stores the host's support fragment manager in mFragmentManager, a field inherited from the
      // superclass.
      mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
    } else {
      // The message includes the host's simple class name, so the rejected activity can be
      // identified.
      String lMessage = String.format(
          "该fragment所在的activity:%s必须:①继承自FragmentActivity，②且实现MalfunctionContainerView接口",
          activity.getClass().getSimpleName());
      throw new RuntimeException(lMessage);
    }
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    mContainerView.setCurrentFragment(this);
    // The title bar may be null. It is kept in mToolBarManager for subclasses, and a subclass that
    // calls super first finds it already renewed.
    mToolBarManager = mContainerView.getMalfunctionToolBarView();
    if (mToolBarManager != null) {
      mToolBarManager.renew();
    }
    super.onViewCreated(view, savedInstanceState);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Override public boolean onBackPressed() {
    return false;
  }

  public MalfunctionContainerView getContainerView() {
    return mContainerView;
  }

  public MalfunctionTitleBarView getToolBarManager() {
    return mToolBarManager;
  }

  /**
   * Any UserNotLoginException thrown by the host's getUser_2 passes straight through to the
   * caller.
   */
  @Override public UserInterface getUser_2() throws UserNotLoginException {
    return mContainerView.getUser_2();
  }

  @Override public void showKickOutUiAction(String kickOutMessage) {
    mContainerView.showKickOutUiAction(kickOutMessage);
  }

  @Override public void showPermissionRejectUiAction(String PermissionRejectMessage) {
    mContainerView.showPermissionRejectUiAction(PermissionRejectMessage);
  }

  @Override
  public void showIdentityInvalidationUiAction(String identityInvalidationMessage) {
    mContainerView.showIdentityInvalidationUiAction(identityInvalidationMessage);
  }

  @Override public Observable<UserInterface> showUserLoginUiAction() {
    return mContainerView.showUserLoginUiAction();
  }

  @Override public void showUserNoExistUiAction() {
    mContainerView.showUserNoExistUiAction();
  }
}
