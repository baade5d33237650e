/*
 * Base for visitor-management fragments that hands all login, permission and date/time picker UI
 * to the host activity, which must implement VisitorManagementContainerView. onAttach stores the
 * host as the container and takes its support fragment manager. onViewCreated then fetches and
 * resets the shared toolbar and registers this fragment as current before the parent class runs.
 * Subclasses reach the host and the toolbar through getContainerView and getToolBarManager.
 */
package com.welbelia.fun.visitorregisterimpl.visitormanagement.view.base;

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
import com.welbelia.fun.visitorregister.visitormanagement.view.inter.VisitorManagementBaseView;
import com.welbelia.fun.visitorregister.visitormanagement.view.inter.VisitorManagementContainerView;
import com.welbelia.fun.visitorregister.visitormanagement.view.inter.VisitorManagementTitleBarView;

import org.joda.time.DateTime;

import rx.Observable;

public class VisitorManagementBaseFragment extends CaBaseViewFragment implements VisitorManagementBaseView, UserBadAuthorityView<UserInterface>, DateTimePickerView1 {

    public static final String ARG_VisitorManagementBean = "ARG_VisitorManagementBean";
    public static final String ARG_VisitorManagementId = "ARG_VisitorManagementId";

    /**
     * Set in onAttach and null before then, so every delegating method below needs an attached
     * host.
     */
    protected VisitorManagementContainerView mContainerView;
    protected VisitorManagementTitleBarView mToolBarManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only the interface is checked here. A host that implements it but is not a
        // FragmentActivity fails at the cast below with ClassCastException.
        if (!(activity instanceof VisitorManagementContainerView)) {
            throw new RuntimeException("该fragment所在的activity必须继承自FragmentActivity，" +
                    "且实现VisitorManagementContainerView接口");
        }

        mContainerView = (VisitorManagementContainerView) activity;
        // mFragmentManager is inherited from CaBaseViewFragment and is filled here from the host.
        mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The toolbar is fetched again on every view creation and may be null. In that case renew
        // is skipped and getToolBarManager returns null.
        mToolBarManager = mContainerView.getVisitorManagementToolBarView();
        if (mToolBarManager != null) {
            mToolBarManager.renew();
        }
        mContainerView.setCurrentFragment(this);

        // super runs last, so a subclass that calls super.onViewCreated first already sees
        // mToolBarManager set and this fragment registered as current.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
        // Back handling is left to CaBaseViewFragment, unlike VisitorManagementBaseViewFragment,
        // which always returns false.
        return super.onBackPressed();
    }

    public VisitorManagementContainerView getContainerView() {
        return mContainerView;
    }

    public VisitorManagementTitleBarView getToolBarManager() {
        return mToolBarManager;
    }

    /**
     * A UserNotLoginException from the container is not caught here and reaches the caller.
     */
    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        return mContainerView.getUser_2();
    }

    /**
     * None of these handlers holds UI of its own; each passes its message straight to the
     * container.
     */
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
        // Each picker hands its initial value and bounds to the container as given and returns the
        // container's Observable.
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
