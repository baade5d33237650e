/*
 * Screen contract the calendar presenter drives. It covers the loading, success and failure states
 * of calendar operations, the account picker and the Play Services error dialog, the preferences
 * that hold the chosen account, and the activity launch for granting calendar access. Results
 * return under the request codes passed in.
 */
package com.welbelia.utils.calendar.view.inter;

import android.content.Intent;
import android.content.SharedPreferences;

import com.welbelia.utils.mvp.BaseView;

/**
 * View of {@link com.welbelia.utils.calendar.presenter.CalendarEditionPresenter}: the page that adds
 * events to the user's Google calendar.
 */
public interface CalendarEditionView extends BaseView {

    /** A calendar operation started (shown until the last running one ends). */
    void showOperationLoadingView();

    void dismissOperationLoadingView();

    void showOperationSuccView();

    /**
     * @param failCode CalendarEditionPresenter.OPERATION_FAIL_CODE_UserCancel or
     *                 OPERATION_FAIL_CODE_Calendar_Permission
     */
    void showOperationFailView(int failCode);

    /** Shows the Google account picker; the result comes back with requestCode. */
    void showChooseAccountUi(Intent intent, int requestCode);

    void showGooglePlayServicesAvailabilityErrorDialog(int connectionStatusCode);

    /** Where the chosen account name is kept. */
    SharedPreferences getPreferences(int mode);

    /** Starts the activity that lets the user grant calendar access. */
    void startActivityForResult(Intent intent, int requestCode);
}
