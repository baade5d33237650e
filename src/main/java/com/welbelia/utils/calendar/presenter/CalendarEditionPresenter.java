/*
 * Writes calendar events either through the Google Calendar API client or into the device
 * calendar. The choice depends on whether Google Play services reports a user-recoverable error.
 * init builds the credential and client from the saved account name, and it must run before any
 * insert or activity-result call, since these read credential. Each request is first stored in
 * fields (mEvents, or mSummary with its times and calendar id), then permissions are asked through
 * RxPermissions. If no account is chosen yet, the view opens the account picker, and
 * dealActivityResult later resumes the request or falls back to the local calendar. A stored
 * request is cleared once handed to its async task.
 */
package com.welbelia.utils.calendar.presenter;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.welbelia.utils.calendar.AsyncBatchInsertEvents;
import com.welbelia.utils.calendar.AsyncInsertEvent;
import com.welbelia.utils.calendar.AsyncLoadCalendars;
import com.welbelia.utils.calendar.CalendarModel;
import com.welbelia.utils.calendar.model.Helper_Calendar;
import com.welbelia.utils.calendar.view.inter.CalendarEditionView;
import com.welbelia.utils.mvp.BasePresenter;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.calendar.Calendar;
import com.google.api.services.calendar.model.Event;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;

import rx.Subscription;
import rx.functions.Action1;

/**
 * CalendarEvent visit entrance
 * <ul>Functions：
 * <li>Edit calendar</li>
 * <li>Deal with calendar operation request result</li>
 * </ul>
 * Note:
 * <li>Some of above functions may execute in UI thread. So don't make them too heavy.</li>
 * <li>Needs permissions: <br/>
 * <uses-permission android:name="android.permission.GET_ACCOUNTS"/>
 * <uses-permission android:name="android.permission.READ_CALENDAR"/>
 * <uses-permission android:name="android.permission.WRITE_CALENDAR"/>
 * </li>
 */
public class CalendarEditionPresenter extends BasePresenter<CalendarEditionView> {

    /**
     * Codes passed to showOperationFailView: 1 when the account choice was cancelled, 2 when
     * calendar permissions were refused or the permission request itself failed.
     */
    public static final int OPERATION_FAIL_CODE_UserCancel = 1;
    public static final int OPERATION_FAIL_CODE_Calendar_Permission = 2;

    /**
     * Null until init runs.
     */
    public GoogleAccountCredential getCredential() {
        return credential;
    }

    private CalendarModel model = new CalendarModel();


    public CalendarModel getModel() {
        return model;
    }

    /**
     * The codes must stay distinct, because dealActivityResult tells the results apart only by
     * requestCode.
     */
    public static final int REQUEST_GOOGLE_PLAY_SERVICES = 0; // Google Play services availability request
    public static final int REQUEST_AUTHORIZATION = 1;// auth permission to operate on calender
    public static final int REQUEST_ACCOUNT_PICKER = 2;// pick account to login and save which one your choose when logined
    public static final int ADD_OR_EDIT_CALENDAR_REQUEST = 3;// go to add or edit calendar for intent request

    /**
     * Built in init around the same credential object that dealActivityResult later gives the
     * picked account name, so the client is not rebuilt after a pick.
     */
    private Calendar client;
    /**
     * OAuth2 credential created by
     * <code>GoogleAccountCredential.usingOAuth2</code> in {@link #init()}.
     */
    private GoogleAccountCredential credential;

    public static int numAsyncTasks;

    public Calendar getClient() {
        return client;
    }

    // Preference key of the selected account name
    private static final String PREF_ACCOUNT_NAME = "accountName";

    // transport and factory for httpExecute
    private final HttpTransport transport = AndroidHttp.newCompatibleTransport();// default http send and recive server data class
    private final JsonFactory jsonFactory = GsonFactory.getDefaultInstance();// json format

    public void init() {
        // Null on first run, so the flows below open the account picker before any remote write.
        String lSelectedAccountName = getView().getPreferences(Context.MODE_PRIVATE).getString(PREF_ACCOUNT_NAME, null);// pref: preference
        /** the credential scope is the calendar **/
        credential = GoogleAccountCredential.usingOAuth2(getView().getContext(),
                Collections.singleton("https://www.googleapis.com/auth/calendar"));//return GoogleAccountCredential
        credential.setSelectedAccountName(lSelectedAccountName);

        client = new com.google.api.services.calendar.Calendar.Builder(
                transport, jsonFactory, credential).setApplicationName(
                "Google-CalendarAndroidSample/1.0").build();
    }

    private Subscription mSubscription;

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Only the latest permission subscription is held, because each flow overwrites
        // mSubscription, and only that one is cancelled here so its callbacks do not reach a
        // detached view.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }


    /**
     * Deal with login account to get account.
     */
    public void update() {
        // Does nothing when Play services reports a recoverable problem. A refused GET_ACCOUNTS
        // request also ends quietly, with no view call.
        if (isUseGoogleCalendar()) {
            Context ctx = getContext();
            mSubscription = RxPermissions.getInstance(ctx).request(Manifest.permission.GET_ACCOUNTS).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    if (aBoolean) {
                        haveGooglePlayServices();
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    throwable.printStackTrace();
                }
            });
        }

    }

    private boolean isUseGoogleCalendar() {
        return checkGooglePlayServicesAvailable() ;
    }

    /**
     * Check whether Google Play services can be used.
     *
     * @return false when Google Play services reports a user-recoverable error
     */
    private boolean checkGooglePlayServicesAvailable() {
        final int connectionStatusCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getContext());
        // Success and errors that are not user-recoverable both give true, so only recoverable
        // problems send work to the local calendar.
        if (GooglePlayServicesUtil.isUserRecoverableError(connectionStatusCode)) {
            return false;
        }
        return true;
    }

    private boolean checkGoogleCalendarInstallOrNot() {
        String lPackageName = "com.google.android.calendar";
        PackageManager packageManager = getContext().getPackageManager();
        boolean app_installed = false;
        try {
            // Finding the package by name counts as installed; NameNotFoundException means it is
            // absent.
            packageManager.getPackageInfo(lPackageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }



    private void haveGooglePlayServices() {
        // With an account already selected, nothing happens.
        if (credential.getSelectedAccountName() == null) {
            // ask user to choose account
            getView().showChooseAccountUi(credential.newChooseAccountIntent(), REQUEST_ACCOUNT_PICKER);
        }
    }

    /**
     * Batch kept across the account picker round trip; null when no batch is pending.
     */
    private List<Event> mEvents;

    public void startBatchInsertEvent(List<Event> events) {
        mEvents = events;
        if (isUseGoogleCalendar()){
            Context ctx = getContext();
            // The remote path needs only GET_ACCOUNTS; a refusal ends the batch with no view call
            // and leaves mEvents set.
            mSubscription = RxPermissions.getInstance(ctx).request(Manifest.permission.GET_ACCOUNTS).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    if (aBoolean) {
                        batchInsertEvent1();
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    throwable.printStackTrace();
                }
            });
        }else {
            startBatchInsertLocalEvent(events);
        }

    }



    public void startBatchInsertLocalEvent(final List<Event> events) {
        // READ_CALENDAR and WRITE_CALENDAR are requested together, and granted is true only when
        // both are given.
        mSubscription = RxPermissions.getInstance(getContext()).request(Manifest.permission.READ_CALENDAR
                ,Manifest.permission.WRITE_CALENDAR).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                if (granted) {
                    // Each event is written one by one through Helper_Calendar, using the string
                    // form of its start and end date-times and its summary as the title.
                    for (final Event lEvent : events) {
                        String lStartTimeStr = lEvent.getStart().getDateTime().toString();
                        String lCloseTimeStr = lEvent.getEnd().getDateTime().toString();
                        Helper_Calendar.insertEventToCalendar(getContext(), lStartTimeStr, lCloseTimeStr, lEvent.getSummary());
                    }
                    // Success is shown once, after the loop, whatever the number of events.
                    getView().showOperationSuccView();
                } else {
                    getView().showOperationFailView(OPERATION_FAIL_CODE_Calendar_Permission);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
                getView().showOperationFailView(OPERATION_FAIL_CODE_Calendar_Permission);
            }
        });
    }

    private void batchInsertEvent1() {
        // Loading is shown before the picker so the view stays busy until dealActivityResult
        // resumes through batchInsertEvent. isViewAttached guards this because it runs from an
        // async permission callback.
        if (credential.getSelectedAccountName() == null) {
            if (isViewAttached()) {
                getView().showOperationLoadingView();
                getView().showChooseAccountUi(credential.newChooseAccountIntent(), REQUEST_ACCOUNT_PICKER);
            }
        } else {
            batchInsertEvent();
        }
    }

    private void batchInsertEvent() {
        if (mEvents != null) {
            new AsyncBatchInsertEvents(this, mEvents).execute();
            // A successful pick makes dealActivityResult call both resume methods. Clearing
            // mEvents here stops that later pick from sending the same batch again.
            mEvents = null;
        }
    }

    /**
     * Single-event request kept across the account picker; a non-null mSummary marks it pending.
     */
    private String mSummary;
    private DateTime mStartTime;
    private DateTime mEndTime;
    private String mCalendarId;

    public void startInsertOrUpdateEvent(String summary, String calendarId, DateTime startTime, DateTime endTime) {
        mSummary = summary;
        mCalendarId = calendarId;
        mStartTime = startTime;
        mEndTime = endTime;
        if (isUseGoogleCalendar()){
            Context ctx = getContext();
            mSubscription = RxPermissions.getInstance(ctx).request(Manifest.permission.GET_ACCOUNTS).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    // Unlike the batch flow, the granted flag is passed on and checked inside
                    // StartInsertOrUpdateEvent1.
                    StartInsertOrUpdateEvent1(aBoolean);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    throwable.printStackTrace();
                }
            });
        }else {
            // The local path reports success once the calendar permissions are granted and the
            // event is written, and the permission failure when they are refused.
            insertOrUpdateLocalCalendarEvent(mSummary,mStartTime,mEndTime,true);
        }

    }

    public void insertOrUpdateLocalCalendarEvent(final String summary, final DateTime startTime, final DateTime endTime) {
        // Public form that writes without reporting success or a permission refusal.
        insertOrUpdateLocalCalendarEvent(summary, startTime, endTime, false);
    }

    /**
     * With reportResult the outcome is shown: success once written, the permission failure when
     * refused. Without it (after a cancelled account choice, already reported as a cancel) only an
     * error is shown.
     */
    private void insertOrUpdateLocalCalendarEvent(final String summary, final DateTime startTime, final DateTime endTime, final boolean reportResult) {
        // A null summary means nothing is pending, so nothing is asked or written. For example,
        // when the picker was cancelled during a batch request, mSummary is null and the cancel
        // branch writes no local event.
        if (summary != null) {
            mSubscription = RxPermissions.getInstance(getContext()).request(Manifest.permission.READ_CALENDAR
                    ,Manifest.permission.WRITE_CALENDAR).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean granted) {
                    if (granted) {
                        String lStartTimeStr = startTime.toString();
                        String lCloseTimeStr = endTime.toString();
                            // The event is written with the DateTime values in their string form.
                            Helper_Calendar.insertEventToCalendar(getContext(), lStartTimeStr, lCloseTimeStr, summary);
                            if (reportResult) {
                                getView().showOperationSuccView();
                            }
                    } else if (reportResult) {
                        getView().showOperationFailView(OPERATION_FAIL_CODE_Calendar_Permission);
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    throwable.printStackTrace();
                    // The error path reports code 2 whether or not reportResult is set.
                    getView().showOperationFailView(OPERATION_FAIL_CODE_Calendar_Permission);
                }
            });
        }
    }

    private void StartInsertOrUpdateEvent1(Boolean aBoolean) {
        // A refused GET_ACCOUNTS request ends the flow with no view call.
        if (aBoolean) {
            if (credential.getSelectedAccountName() == null) {
                // ask user to choose account first
                if (isViewAttached()) {
                    getView().showOperationLoadingView();
                    getView().showChooseAccountUi(credential.newChooseAccountIntent(), REQUEST_ACCOUNT_PICKER);
                }
            } else {
                // An account is already known, so the stored request goes straight to the async
                // insert.
                insertOrUpdateEvent();
            }
        }
    }

    private void insertOrUpdateEvent() {
        if (mSummary != null) {
            // Start and end go to the task as Joda DateTime strings in ISO form. Clearing mSummary
            // marks the request done, so a later pick does not send it again.
            new AsyncInsertEvent(this, mSummary, mStartTime.toString(), mEndTime.toString(), mCalendarId).execute();
            mSummary = null;
        }
    }

    /**
     * <P>The system CalendarEvent activity return result point. You should call it in yours.</p>
     * <b>Rather than calling {@link Activity#onActivityResult(int, int, Intent)}
     * every where</b>
     *
     * @param requestCode
     * @param resultCode
     * @param data        Choose account request result.
     */
    public void dealActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Only an OK result goes on to the account check.
            case REQUEST_GOOGLE_PLAY_SERVICES:
                if (resultCode == Activity.RESULT_OK) {
                    haveGooglePlayServices();
                } else {
                    isUseGoogleCalendar();
                }
                break;

            // After authorisation the calendars are loaded; a refusal sends the user back to the
            // account picker.
            case REQUEST_AUTHORIZATION:// launch ok, start add event
                if (resultCode == Activity.RESULT_OK) {
                    AsyncLoadCalendars.run(this);
                } else {
                    getView().showChooseAccountUi(
                            credential.newChooseAccountIntent(),
                            CalendarEditionPresenter.REQUEST_ACCOUNT_PICKER);

                }
                break;

            case REQUEST_ACCOUNT_PICKER:
                // A missing Intent or missing extras is treated like a cancel. An OK result whose
                // extras lack an account name does nothing at all.
                if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
                    String accountName = data
                            .getExtras()
                            .getString(AccountManager.KEY_ACCOUNT_NAME);
                    if (accountName != null) {// save account to preference, the key is accountName
                        credential.setSelectedAccountName(accountName);
                        // Saving under PREF_ACCOUNT_NAME lets init select this account on the next
                        // run without asking.
                        SharedPreferences settings = getView().getPreferences(Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString(PREF_ACCOUNT_NAME, accountName);
                        editor.commit();
                        // Both resume methods are called, and each returns at once when its own
                        // request is not pending, so whichever flow opened the picker continues.
                        insertOrUpdateEvent();
                        batchInsertEvent();
                    }
                }else {
                    // On cancel, a pending single event is written to the device calendar without
                    // result reporting, then cleared, and cancel code 1 is shown.
                    insertOrUpdateLocalCalendarEvent(mSummary,mStartTime,mEndTime);
                    mSummary = null;
                    getView().showOperationFailView(OPERATION_FAIL_CODE_UserCancel);
                }
                break;

            // Receive data from add event activity
            case ADD_OR_EDIT_CALENDAR_REQUEST:
                if (resultCode == Activity.RESULT_OK) {
                    // The summary and id extras become the event title and calendar id. The event
                    // gets a one-hour slot from now, for example 10:00 to 11:00.
                    String lSummary = data.getStringExtra("summary");
                    String id = data.getStringExtra("id");
                    startInsertOrUpdateEvent(lSummary, id, DateTime.now(), DateTime.now().plusHours(1));
                }
                break;

            default:
                break;
        }
    }

}
