package com.welbelia.mainland.publibs.mvp.delegate;

import android.support.annotation.NonNull;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * Implemented by the activity or fragment so a delegate can create, keep and read back its
 * presenter and view.
 */
public interface BaseMvpDelegateCallback<V extends MvpView, P extends MvpPresenter<V>> {

  /**
   * Must never return null.
   */
  @NonNull
  P createPresenter();

  P getPresenter();

  void setPresenter(P presenter);

  /**
   * Return the {@link MvpView} that is associated to the {@link MvpPresenter} of the
   * activity/fragment.
   * The returned object is typically the activity or fragment itself.
   *
   * @return the mvpView
   */
  V getMvpView();

  boolean shouldInstanceBeRetained();

  boolean isRetainInstance();

  void setRetainInstance(boolean retainInstance);
}
