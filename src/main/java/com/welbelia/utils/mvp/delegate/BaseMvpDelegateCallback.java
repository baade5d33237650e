package com.welbelia.utils.mvp.delegate;

import android.support.annotation.NonNull;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * Implemented by the MVP host so a delegate can create, store and read its presenter and query
 * retain-instance state. createPresenter() must not return null.
 */
public interface BaseMvpDelegateCallback<V extends MvpView, P extends MvpPresenter<V>> {

  /**
   * Creates the MvpPresenter.
   *
   * @return Create the MvpPresenter
   */
  @NonNull P createPresenter();

  /**
   * Retrieves the presenter.
   *
   * @return The corresponding presenter.
   */
  P getPresenter();

  /**
   * Sets the presenter.
   *
   * @param presenter the presenter
   */
  void setPresenter(P presenter);

  /**
   * Should return your MvpView that implements your >>MVPView<< interface.
   *
   * @return this as MvpView.
   */
  V getMvpView();

  /**
   * Should return the retain-instance state (setRetainInstance(boolean))
   */
  boolean isRetainInstance();

  /**
   * Should call `setRetainInstance(retainInstance)`
   */
  void setRetainInstance(boolean retainingInstance);

  /**
   * Should return shouldInstanceBeRetained()
   */
  boolean shouldInstanceBeRetained();
}
