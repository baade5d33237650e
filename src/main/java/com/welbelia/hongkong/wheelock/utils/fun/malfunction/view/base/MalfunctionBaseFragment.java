/*
 * Base for fragments hosted by MalfunctionBaseActivity; every user and authority action is passed
 * on to that host. onAttach casts the host, so another activity type makes attachment fail with
 * ClassCastException. The picker methods check the host type again when called and return an empty
 * Observable when it does not match, so callers get completion with no value instead of a crash.
 * It also has a static helper that flags characters typed from emoji.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseViewFragment;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;

import org.joda.time.DateTime;

import rx.Observable;

public abstract class MalfunctionBaseFragment extends CaBaseViewFragment implements DateTimePickerView1, UserBadAuthorityView<UserInterface>{

    private MalfunctionBaseActivity mContainerView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Held so that the user and authority methods below can call the host directly;
        // getActivity() is checked again in the picker methods.
        mContainerView = (MalfunctionBaseActivity) activity;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Returns false, meaning this fragment does not handle the back press itself.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }


    /**
     * 检测是否有emoji表情
     */
    public static boolean isEmojiCharacter(char codePoint) {
        // Returns true for control characters below 0x20 other than NUL, tab, LF and CR, for
        // surrogates 0xD800 to 0xDFFF, and for 0xFFFE and 0xFFFF. For example, 'A' (0x41) gives
        // false, and 0xD83D gives true. An emoji outside the BMP is stored as a surrogate pair, so
        // each half of the pair is flagged.
        return (codePoint != 0x0) && (codePoint != 0x9) && (codePoint != 0xA) &&
                (codePoint != 0xD) && ((codePoint < 0x20) || (codePoint > 0xD7FF)) &&
                ((codePoint < 0xE000) || (codePoint > 0xFFFD)) && ((codePoint < 0x10000)
                || (codePoint > 0x10FFFF));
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

    @Override
    public Observable<DateTime> showDatePickerUiAction(DateTime date4Init, DateTime minDate, DateTime maxDate) {
        Observable<DateTime> observable;
        if(getActivity() instanceof MalfunctionBaseActivity){
            MalfunctionBaseActivity lActivity = (MalfunctionBaseActivity) getActivity();
            observable = lActivity.showDatePickerUiAction(date4Init, minDate, maxDate);
        }else {
            // Observable.empty() completes without emitting, so a subscriber's onNext never runs
            // and no error is raised.
            observable = Observable.empty();
        }
        return observable;
    }

    @Override
    public Observable<DateTime> showTimePickerUiAction(DateTime time4Init, DateTime minTime, DateTime maxTime) {
        Observable<DateTime> observable;
        if(getActivity() instanceof MalfunctionBaseActivity){
            MalfunctionBaseActivity lActivity = (MalfunctionBaseActivity) getActivity();
            observable = lActivity.showTimePickerUiAction(time4Init, minTime, maxTime);
        }else {
            observable = Observable.empty();
        }
        return observable;
    }

    @Override
    public Observable<DateTime> showDateTimePickerUiAction(DateTime dateTime4Init, DateTime minDateTime, DateTime maxDateTime) {
        Observable<DateTime> observable;
        if(getActivity() instanceof MalfunctionBaseActivity){
            MalfunctionBaseActivity lActivity = (MalfunctionBaseActivity) getActivity();
            observable = lActivity.showDateTimePickerUiAction(dateTime4Init, minDateTime, maxDateTime);
        }else {
            observable = Observable.empty();
        }
        return observable;
    }
}
