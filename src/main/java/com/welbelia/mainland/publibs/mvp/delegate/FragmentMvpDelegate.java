/*
 * Declares one method per Fragment lifecycle callback, each with the matching arguments, so a
 * Fragment can forward every callback to a delegate typed by an MvpView and its MvpPresenter.
 */
package com.welbelia.mainland.publibs.mvp.delegate;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

public interface FragmentMvpDelegate<V extends MvpView, P extends MvpPresenter<V>> {

    public void onCreate(Bundle savedInstanceState);

    public void onActivityCreated(Bundle savedInstanceState);

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState);

    public void onSaveInstanceState(Bundle outState);

    /**
     * Takes an Activity, matching the Fragment.onAttach(Activity) form rather than the Context
     * form.
     */
    public void onAttach(Activity activity);

    public void onStart();

    public void onResume();

    public void onPause();

    public void onStop();

    public void onDestroyView();

    public void onDestroy();

    public void onDetach();
}
