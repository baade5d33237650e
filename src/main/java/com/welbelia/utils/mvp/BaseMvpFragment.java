package com.welbelia.utils.mvp;

import android.support.v4.app.FragmentManager;

import com.hannesdorfmann.mosby.mvp.MvpFragment;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;
import com.welbelia.utils.mvp.delegate.BaseMvpDelegateCallback;

/**
 * <p>
 * MVP Fragment基类（support Fragment）：在 onViewCreated 时用 createPresenter() 创建 presenter 并
 * attachView，在 onDestroyView 时 detachView。子类通过 presenter 字段或 getPresenter() 使用它。
 * </p>
 * The presenter lifecycle is mosby's MvpFragment (FragmentMvpDelegateImpl); this class also answers
 * to the project's own BaseMvpDelegateCallback, whose methods MvpFragment already has.
 */
public abstract class BaseMvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends MvpFragment<V, P>
        implements BaseMvpDelegateCallback<V, P> {

    /** 宿主 Activity 的 FragmentManager，由子类在 onAttach 时按宿主设置，用于切换、回退页面 */
    protected FragmentManager mFragmentManager;
}
