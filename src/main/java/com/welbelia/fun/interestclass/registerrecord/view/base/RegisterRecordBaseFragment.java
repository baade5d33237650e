/*
 * Provides a base fragment for register-record pages. It must be hosted by an activity that
 * implements RegisterRecordContainerView and is also a FragmentActivity. onAttach stores that
 * activity as the container and takes its support fragment manager. onViewCreated fetches and
 * renews the container's title bar and registers this fragment as the current one. User, authority
 * and date, time or date-time picker actions are all forwarded to the container, so the fragment
 * keeps no state of its own for them.
 */
package com.welbelia.fun.interestclass.registerrecord.view.base;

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
import com.welbelia.fun.interestclass.registerrecord.RegisterRecordModule;
import com.welbelia.fun.interestclass.registerrecord.view.inter.RegisterRecordBaseView;
import com.welbelia.fun.interestclass.registerrecord.view.inter.RegisterRecordContainerView;
import com.welbelia.fun.interestclass.registerrecord.view.inter.RegisterRecordTitleBarView;

import org.joda.time.DateTime;

import java.util.Locale;

import rx.Observable;

public class RegisterRecordBaseFragment extends CaBaseViewFragment implements RegisterRecordBaseView, UserBadAuthorityView<UserInterface>, DateTimePickerView1 {

    protected RegisterRecordContainerView mContainerView;
    protected RegisterRecordTitleBarView mToolBarManager;

    public static final String ARG_RegisterRecordId = "ARG_RegisterRecordId";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only the container interface is checked here; the cast on the next line but one also
        // requires a FragmentActivity and would throw ClassCastException if the host were not one.
        if (!(activity instanceof RegisterRecordContainerView)) {
            throw new RuntimeException("该fragment所在的activity必须继承自FragmentActivity，且实现RegisterRecordContainerView接口");
        }
        mContainerView = (RegisterRecordContainerView) activity;
        // Fills the inherited mFragmentManager from the host's support manager.
        mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The container may return no title bar; renew runs only when one is supplied.
        mToolBarManager = mContainerView.getRegisterRecordToolBarView();
        if (mToolBarManager != null) {
            mToolBarManager.renew();
        }
        // Registration happens before super.onViewCreated, so the container already treats this
        // fragment as current while the base class sets up its view.
        mContainerView.setCurrentFragment(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    /**
     * @return true:已被处理，不需要处理，false:未被该fragment处理，需要处理
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    public RegisterRecordContainerView getContainerView() {
        return mContainerView;
    }

    public RegisterRecordTitleBarView getToolBarManager() {
        return mToolBarManager;
    }

    /**
     * The language the register-record module works in, for the pages' localised texts.
     */
    public Locale getLanguageMode() {
        // The value is read from the module singleton on every call, so it follows the module's
        // current setting rather than one captured at attach time.
        return RegisterRecordModule.getInstance().getLanguageMode();
    }

    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        // Valid only after onAttach, because mContainerView is assigned there; a missing user
        // surfaces as the container's UserNotLoginException.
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
        // The initial value and both bounds reach the container unchanged, so any validation of
        // the bounds is up to the container.
        return mContainerView.showDatePickerUiAction(date4Init
                , minDate
                , maxDate);
    }

    @Override
    public Observable<DateTime> showTimePickerUiAction(DateTime time4Init, DateTime minTime, DateTime maxTime) {
        return mContainerView.showTimePickerUiAction(time4Init
                , minTime
                , maxTime);
    }

    @Override
    public Observable<DateTime> showDateTimePickerUiAction(DateTime dateTime4Init, DateTime minDateTime, DateTime maxDateTime) {
        return mContainerView.showDateTimePickerUiAction(dateTime4Init
                , minDateTime
                , maxDateTime);
    }
}
