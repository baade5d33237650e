/*
 * Serves as the base for lease-product pages, binding each fragment to its hosting activity and
 * forwarding user, authority and date/time picker requests to it. onAttach checks that the
 * activity implements LeaseProductContainerView and keeps it along with its support fragment
 * manager. onViewCreated then takes the shared title bar from that container, resets it and
 * registers the fragment as current, so it relies on onAttach having run first. The user,
 * authority and picker methods add no logic of their own and hand back whatever the container
 * returns.
 */
package com.welbelia.fun.lease.leaseproduct.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseViewFragment;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.lease.leaseproduct.LeaseProductModule;
import com.welbelia.fun.lease.leaseproduct.view.inter.LeaseProductBaseView;
import com.welbelia.fun.lease.leaseproduct.view.inter.LeaseProductContainerView;
import com.welbelia.fun.lease.leaseproduct.view.inter.LeaseProductTitleBarView;

import org.joda.time.DateTime;

import java.util.Locale;

import rx.Observable;

public class LeaseProductBaseFragment extends CaBaseViewFragment implements LeaseProductBaseView ,
        UserBadAuthorityView<UserInterface> , DateTimePickerView1 {
    public static final String ARG_LeaseProductId = "ARG_LeaseProductId";

    protected LeaseProductContainerView mContainerView;
    protected LeaseProductTitleBarView mToolBarManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A null activity, or one without the container interface, fails this test, and the
        // fragment refuses to attach with a RuntimeException carrying the container's warning
        // text.
        if (!(activity instanceof LeaseProductContainerView)) {
            throw new RuntimeException(LeaseProductContainerView.WARM_NEED_TO_IN_FRAGMENT_ACTIVITY);
        }
        mContainerView = (LeaseProductContainerView) activity;
        // The activity must also be a FragmentActivity; the interface test above does not check
        // this, so any other activity type ends in a ClassCastException here.
        mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The container may return no title bar, in which case the page runs without one and
        // mToolBarManager stays null for subclasses.
        mToolBarManager = mContainerView.getLeaseProductToolBarView();
        if (mToolBarManager != null)
            mToolBarManager.renew();
        // Registration happens before super.onViewCreated, so the container already holds this
        // fragment as current while the base class finishes its setup.
        mContainerView.setCurrentFragment(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
        // Returns false by default, leaving the back press to the caller; subclasses override this
        // to intercept it.
        return false;
    }

    public LeaseProductContainerView getContainerView() {
        return mContainerView;
    }

    public LeaseProductTitleBarView getToolBarManager() {
        return mToolBarManager;
    }

    /**
     * The language the lease module works in, for the pages' localised texts.
     */
    public Locale getLanguageMode() {
        return LeaseProductModule.getInstance().getLanguageMode();
    }

    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        // A UserNotLoginException from the container reaches the caller unchanged.
        return mContainerView.getUser_2();
    }

    @Override
    public void showKickOutUiAction(String kickOutMessage) {
        mContainerView.showKickOutUiAction(kickOutMessage);
    }

    @Override
    public void showPermissionRejectUiAction(String permissionRejectMessage) {
        mContainerView.showPermissionRejectUiAction(permissionRejectMessage);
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

    @Override
    public Observable<DateTime> showDatePickerUiAction(DateTime date4Init, DateTime minDate, DateTime maxDate) {
        // The initial value and bounds pass through unchecked, so any range validation is left to
        // the container.
        return mContainerView.showDatePickerUiAction(date4Init, minDate, maxDate);
    }

    @Override
    public Observable<DateTime> showTimePickerUiAction(DateTime time4Init, DateTime minTime, DateTime maxTime) {
        return mContainerView.showTimePickerUiAction(time4Init, minTime, maxTime);
    }

    @Override
    public Observable<DateTime> showDateTimePickerUiAction(DateTime dateTime4Init, DateTime minDateTime, DateTime maxDateTime) {
        return mContainerView.showDateTimePickerUiAction(dateTime4Init, minDateTime, maxDateTime);
    }
}
