/*
 * Base class for MVP fragments shown inside LoginActivity. On attach it registers itself as the
 * activity's current fragment and takes the support fragment manager. Around view creation it
 * picks up the activity's shared PubToolBarManager, and renew is called on that manager each time
 * its view is destroyed.
 */
package com.welbelia.basic.fun.login.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbelia.basic.pub.view.base.AppBaseMvpFragment;
import com.welbelia.basic.pub.view.base.PubToolBarManager;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;
import com.welbelia.utils.serverrequest.TranProgressDialog;

public abstract class LoginBaseFragment<V extends BaseView, P extends BasePresenter<V>> extends AppBaseMvpFragment<V, P> {


    protected LoginActivity mContainerView;
    protected PubToolBarManager mToolBarManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The toolbar lookups below read mContainerView, so these fragments depend on being hosted
        // by LoginActivity.
        if (activity instanceof LoginActivity) {
            mContainerView = (LoginActivity) activity;
            mContainerView.setCurrentFragment(this);
            mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mToolBarManager = mContainerView.getToolBarManager();
        super.onViewCreated(view, savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The manager is fetched before the view is built, so subclass onCreateView code already
        // has it. LoginActivity creates it in initUi before displaying any fragment.
        mToolBarManager = mContainerView.getToolBarManager();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public LoginActivity getContainerView() {
        return mContainerView;
    }

    public PubToolBarManager getToolBarManager() {
        return mToolBarManager;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mToolBarManager.renew();
    }

    private TranProgressDialog mTranProgressDialog;
}
