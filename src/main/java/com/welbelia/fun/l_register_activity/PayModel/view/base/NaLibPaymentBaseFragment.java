/*
 * Hosts one payment page inside an activity that implements NaLibPaymentContainerView. onAttach
 * records that activity as the container and keeps its fragment manager. onViewCreated takes the
 * container's toolbar, resets it and registers this fragment as the current page. The user and
 * authority UI callbacks are all forwarded to the container. Activity results are pushed into an
 * Observable, so a caller must subscribe to createActivityResultObservable before the result comes
 * back.
 */
package com.welbelia.fun.l_register_activity.PayModel.view.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseMvpFragment;
import com.welbelia.Module.moduleImpl.view.inter.ActivityResultView;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.l_register_activity.PayModel.view.inter.NaLibPaymentContainerView;
import com.welbelia.fun.l_register_activity.PayModel.view.inter.NaLibPaymentTitleBarView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

import rx.Observable;
import rx.Subscriber;

public abstract class NaLibPaymentBaseFragment
        <V extends BaseView, P extends BasePresenter<V>>
        extends CaBaseMvpFragment<V, P>
        implements UserBadAuthorityView<UserInterface>, ActivityResultView {
    protected NaLibPaymentContainerView mContainerView;
    protected NaLibPaymentTitleBarView mToolBarManager;
    /**
     * Latest subscriber from createActivityResultObservable; each new subscription replaces the
     * previous one, so only the most recent receives results, and it only ever gets onNext.
     */
    private Subscriber<? super ActivityResultObj> mSubscriber;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // get the ContainerView
        if (activity instanceof NaLibPaymentContainerView) {
            mContainerView = (NaLibPaymentContainerView) activity;
            mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The toolbar is shared by all pages of the container, so renew resets it; the manager's
        // renew restores the back icon and hides the save button that an earlier page may have
        // shown.
        mToolBarManager = mContainerView.getPaymentToolBarView();
        if (mToolBarManager != null) {
            mToolBarManager.renew();
        }
        // The fragment registers as the current page before super.onViewCreated runs.
        mContainerView.setCurrentFragment(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves the back press unhandled; subclasses return true when they deal
        // with it themselves.
        return false;
    }

    public NaLibPaymentContainerView getContainerView() {
        return mContainerView;
    }

    public NaLibPaymentTitleBarView getToolBarManager() {
        return mToolBarManager;
    }

    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        return mContainerView.getUser_2();
    }

    @Override
    public void showKickOutUiAction(String kickOutMessage) {
        mContainerView.showKickOutUiAction(kickOutMessage);
    }

    @Override
    public void showPermissionRejectUiAction(String PermissionRejectMessage) {
        mContainerView.showPermissionRejectUiAction(PermissionRejectMessage);
    }

    @Override
    public void showIdentityInvalidationUiAction(String identityInvalidationMessage) {
        mContainerView.showIdentityInvalidationUiAction(identityInvalidationMessage);
    }

    @Override
    public Observable<UserInterface> showUserLoginUiAction() {
        return mContainerView.showUserLoginUiAction();
    }

    @Override
    public void showUserNoExistUiAction() {
        mContainerView.showUserNoExistUiAction();
    }

    /**
     * The result of a page this one started for result goes to the subscriber of
     * createActivityResultObservable.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that arrives before anyone subscribed, or after unsubscribing, is dropped.
        if (mSubscriber != null && !mSubscriber.isUnsubscribed()) {
            mSubscriber.onNext(new ActivityResultObj(requestCode, resultCode, data));
        }
    }

    @Override
    public Observable<ActivityResultObj> createActivityResultObservable() {
        return Observable.create(new Observable.OnSubscribe<ActivityResultObj>() {
            @Override
            public void call(Subscriber<? super ActivityResultObj> subscriber) {
                // Subscribing only stores the subscriber; nothing is emitted until
                // onActivityResult runs.
                mSubscriber = subscriber;
            }
        });
    }

}
