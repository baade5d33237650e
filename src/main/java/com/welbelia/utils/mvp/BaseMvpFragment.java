/*
 * Drives a mosby FragmentMvpDelegateImpl from each fragment lifecycle callback. The delegate
 * creates the presenter with createPresenter, stores it through setPresenter and attaches or
 * detaches the view that getMvpView returns, which is this fragment. Retention answers come from
 * setRetainInstance and from whether the host is changing configuration. onBackPressed is the hook
 * hosts call before handling the back key themselves.
 */
package com.welbelia.utils.mvp;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;
import com.hannesdorfmann.mosby.mvp.delegate.FragmentMvpDelegate;
import com.hannesdorfmann.mosby.mvp.delegate.FragmentMvpDelegateImpl;
import com.welbelia.utils.fragment.BaseFragment;
import com.welbelia.utils.mvp.delegate.BaseMvpDelegateCallback;

/**
 * <p>
 * MVP Fragment基类（support Fragment）：在 onViewCreated 时用 createPresenter() 创建 presenter 并
 * attachView，在 onDestroyView 时 detachView。子类通过 presenter 字段或 getPresenter() 使用它。
 * </p>
 * It is a BaseFragment (hosts keep the current page as a BaseFragment and hand it the back key and
 * activity results). The presenter lifecycle is mosby's (FragmentMvpDelegateImpl), driven from the
 * fragment's lifecycle as mosby's MvpFragment drives it; this class answers to both mosby's and the
 * project's own BaseMvpDelegateCallback.
 */
public abstract class BaseMvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends BaseFragment
        implements BaseMvpDelegateCallback<V, P>, com.hannesdorfmann.mosby.mvp.delegate.BaseMvpDelegateCallback<V, P>, MvpView {

    /**
     * Null until the first lifecycle call; getMvpDelegate then creates it once, so every callback
     * reaches the same delegate.
     */
    protected FragmentMvpDelegate<V, P> mvpDelegate;
    /**
     * Set by the delegate through setPresenter; it stays null before the view is created.
     */
    protected P presenter;

    @Override
    public abstract P createPresenter();

    protected FragmentMvpDelegate<V, P> getMvpDelegate() {
        if (mvpDelegate == null) {
            mvpDelegate = new FragmentMvpDelegateImpl<>(this);
        }
        return mvpDelegate;
    }

    @Override
    public P getPresenter() {
        return presenter;
    }

    @Override
    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    @SuppressWarnings("unchecked")
    @Override
    public V getMvpView() {
        // The unchecked cast holds only if the subclass implements V; if it does not, the failure
        // shows up where the value is used as V.
        return (V) this;
    }

    @Override
    public boolean isRetainInstance() {
        return getRetainInstance();
    }

    @Override
    public boolean shouldInstanceBeRetained() {
        FragmentActivity lActivity = getActivity();
        boolean lChangingConfig = lActivity != null && lActivity.isChangingConfigurations();
        // True only for a retained fragment whose activity is changing configuration, such as
        // during a rotation. A finishing activity or a missing activity gives false.
        return getRetainInstance() && lChangingConfig;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each override calls super first and the delegate second, so BaseFragment's own handling
        // has run before the presenter is attached or detached.
        getMvpDelegate().onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is detached only after the fragment's view teardown in super has run.
        getMvpDelegate().onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getMvpDelegate().onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getMvpDelegate().onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        getMvpDelegate().onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        getMvpDelegate().onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        getMvpDelegate().onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        getMvpDelegate().onStop();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getMvpDelegate().onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This is the Activity overload of onAttach, and the delegate receives that same Activity.
        getMvpDelegate().onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        getMvpDelegate().onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getMvpDelegate().onSaveInstanceState(outState);
    }

    /**
     * 宿主Activity把返回鍵事件先交給當前Fragment
     *
     * @return true: 事件已處理，不再傳遞; false: 由Activity繼續處理
     */
    public boolean onBackPressed() {
        // The default false lets the host activity handle the back key unless a subclass overrides
        // this.
        return false;
    }
}
