package com.welbelia.utils.mvp.delegate;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * This delegate should be used for MvpFragment.
 */
public interface FragmentMvpDelegate<V extends MvpView, P extends MvpPresenter<V>> {

  /**
   * @see android.app.Fragment#onCreate(Bundle)
   */
  void onCreate(Bundle savedInstanceState);

  /**
   * @see android.app.Fragment#onViewCreated(View, Bundle)
   */
  void onViewCreated(View view, @Nullable Bundle savedInstanceState);

  /**
   * @see android.app.Fragment#onActivityCreated(Bundle)
   */
  void onActivityCreated(Bundle bundle);

  /**
   * @see android.app.Fragment#onDestroy()
   */
  void onDestroy();

  /**
   * @see android.app.Fragment#onDestroyView()
   */
  void onDestroyView();

  /**
   * @see android.app.Fragment#onPause()
   */
  void onPause();

  /**
   * @see android.app.Fragment#onResume()
   */
  void onResume();

  /**
   * @see android.app.Fragment#onSaveInstanceState(Bundle)
   */
  void onSaveInstanceState(Bundle outState);

  /**
   * @see android.app.Fragment#onStart()
   */
  void onStart();

  /**
   * @see android.app.Fragment#onStop()
   */
  void onStop();

  /**
   * @see android.app.Fragment#onDetach()
   */
  void onDetach();

  /**
   * @see android.app.Fragment#onAttach(Activity)
   */
  void onAttach(Activity activity);
}
