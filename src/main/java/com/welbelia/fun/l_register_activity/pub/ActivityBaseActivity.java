/*
 * Serves as a base activity that applies the module's language to its resources and turns
 * authorization and login events into dialogs. It also offers date, time and date-then-time
 * pickers as RxJava Observables. The user comes from the ActivityRegisterModule singleton, and
 * clearing it there is how these dialogs log a user out. Each dialog is built lazily once and then
 * reused from a field. Each picker keeps its init value and its current subscriber in fields that
 * its listener reads when the user picks or cancels, and onResume re-attaches those listeners to
 * picker fragments the FragmentManager restored.
 */
package com.welbelia.fun.l_register_activity.pub;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseActivity;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.l_register_activity.ActivityRegisterModule;
import com.welbelia.fun.l_register_activity.R;
import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityHandlerView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Locale;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class ActivityBaseActivity extends CaBaseActivity implements HkBadAuthorityHandlerView, UserBadAuthorityView<UserInterface>, DateTimePickerView, DateTimePickerView1 {

    /**
     * The four interface callbacks here only forward to their matching *Action methods, which hold
     * the dialog and user logic below.
     */
    @Override
    public void showIdentityInvalidationUi(String identityInvalidationMessage) {
        showIdentityInvalidationUiAction(identityInvalidationMessage);
    }

    @Override
    public void showPermissionRejectUi(String PermissionRejectMessage) {
        showPermissionRejectUiAction(PermissionRejectMessage);
    }

    @Override
    public void showKickOutUi(String kickOutMessage) {
        showKickOutUiAction(kickOutMessage);
    }

    @Override
    public void showUserLoginUi() {
        showUserLoginUiAction();
    }



    ///////////////////////////////////////////////////////////////////////////
    // 生命周期
    ///////////////////////////////////////////////////////////////////////////

    @Override
    protected void attachBaseContext(Context newBase) {
        // This runs before super so that the wrapped context, and every resource later read
        // through it such as the dialog titles, uses the language mode held by the module.
        Locale lLanguageMode = ActivityRegisterModule.getInstance().getLanguageMode();
        super.attachBaseContext(ActivityRegisterModule.createNewLanguageConfigurationContext(newBase, lLanguageMode));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }




    ///////////////////////////////////////////////////////////////////////////
    //  用户相关
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        // Reads the user from the module singleton; the signature lets a missing login reach
        // callers as UserNotLoginException.
        return ActivityRegisterModule.getInstance().getUserLoginBean();
    }

    @Override
    public void showKickOutUiAction(String kickOutMessage) {
        // Uses a fixed offline-notification title and passes cancelable false, so back or an
        // outside tap cannot close it and only confirm does.
        showDialog4KickOut(getString(R.string.utils_User_tips_off_line_notification), kickOutMessage, false);
    }

    /**
     * Built once and cached, so its title, message and cancelable flag come from the first call;
     * later calls only show it again, and the kick-out and identity-invalidation paths share this
     * same instance.
     */
    private AlertDialog mKickOutDialog;
    private void showDialog4KickOut(String title, String kickOutMessage, boolean cancelable) {
        if(mKickOutDialog == null){
            mKickOutDialog = new AlertDialog
                    .Builder(getContext())
                    .setTitle(title)
                    .setMessage(kickOutMessage)
                    .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming clears the stored login through the module.
                            req2ConfirmKickOut();
                        }
                    })
                    .setCancelable(cancelable)
                    .create();
        }
        mKickOutDialog.show();
    }
    private void req2ConfirmKickOut() {
        //将本地的用户登录信息删除。
        ActivityRegisterModule.getInstance().setUser(null);
    }

    @Override
    public void showPermissionRejectUiAction(String PermissionRejectMessage) {
        //权限不足
        showDialog4PermissionReject();
    }

    /**
     * Cached like the kick-out dialog, with a fixed title; the confirm listener is empty, so the
     * button only closes the dialog.
     */
    private AlertDialog mPermissionRejectDialog;
    private void showDialog4PermissionReject() {
        if(mPermissionRejectDialog == null){
            mPermissionRejectDialog = new AlertDialog
                    .Builder(getContext())
                    .setTitle("您没有访问该功能的权限")
                    .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setCancelable(false)
                    .create();
        }

        mPermissionRejectDialog.show();
    }


    @Override
    public void showIdentityInvalidationUiAction(String identityInvalidationMessage) {
        //登录失效
        identityInvalidationMessage = null;
        String lTitle = getString(R.string.utils_User_tips_Invalid_account);
        // Goes through the shared kick-out dialog, so once that dialog exists it keeps whatever
        // title the first caller gave it.
        showDialog4KickOut(lTitle, identityInvalidationMessage, false);
    }


    @Override
    public Observable<UserInterface> showUserLoginUiAction() {
        //返回当前登录的用户，未登录时发出null。
        Observable<UserInterface> lTUserObservable;
        // Any exception from the module, including a missing login, becomes a single null item;
        // the Observable emits one value and then completes.
        try {
            UserInterface lUserLoginBean = ActivityRegisterModule.getInstance().getUserLoginBean();
            lTUserObservable = Observable.just(lUserLoginBean);
        } catch (Exception e) {
            lTUserObservable = Observable.just(null);
        }
        return lTUserObservable;
    }

    @Override
    public void showUserNoExistUiAction() {
        //用户没有登录。
        showDialog4TipLogin();
    }



    /**
     * Not cancelable, so the user must choose: confirm calls req2ComfirmTipLogin, and cancel
     * clears the stored user just as the kick-out confirm does.
     */
    private AlertDialog mTipLoginDialog;
    private void showDialog4TipLogin() {
        if(mTipLoginDialog == null){
            mTipLoginDialog = new AlertDialog
                    .Builder(getContext())
                    .setTitle(R.string.utils_User_tips_are_you_going_to_log_in)
                    .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            req2ComfirmTipLogin();
                        }
                    })
                    .setNegativeButton(R.string.util_text_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            req2ConfirmKickOut();
                        }
                    })
                    .setCancelable(false)
                    .create();
        }

        mTipLoginDialog.show();
    }
    private void req2ComfirmTipLogin() {
    }



    ///////////////////////////////////////////////////////////////////////////
    // 时间提取相关的
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public Observable<DateTime> showDatePickerUiAction(DateTime date4Init) {
        // The three delegating overloads pass null bounds, which the full versions treat as no
        // minimum and no maximum.
        return showDatePickerUiAction(date4Init, null, null);
    }

    @Override
    public Observable<DateTime> showTimePickerUiAction(DateTime time4Init) {
        return showTimePickerUiAction(time4Init, null, null);
    }

    @Override
    public Observable<DateTime> showDateTimePickerUiAction(DateTime dateTime4Init) {
        return showDateTimePickerUiAction(dateTime4Init, null, null);
    }

    /**
     * Holds the last init value, so the picked result keeps its time of day and zone and changes
     * only the date.
     */
    private DateTime mDate4Init = new DateTime();
    /**
     * A single slot: each new subscription replaces the previous subscriber, and the listener
     * reports only to the current one.
     */
    private Subscriber<? super DateTime> mPickDateSubscriber;
    DatePickerDialog.OnDateSetListener mOnDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
            if(mPickDateSubscriber != null && !mPickDateSubscriber.isUnsubscribed()){
                // The picker's months are 0-based, so for example monthOfYear 0 with dayOfMonth 5
                // becomes Joda month 1, day 5, at the init value's time.
                DateTime lDateTime = mDate4Init.withDate(year, monthOfYear + 1, dayOfMonth);
                mPickDateSubscriber.onNext(lDateTime);
                // Exactly one value followed by completion, so the stream ends after one pick.
                mPickDateSubscriber.onCompleted();
            }
        }
    };
    @Override
    public Observable<DateTime> showDatePickerUiAction(DateTime date4Init, DateTime minDate, DateTime maxDate) {
        // Stored before the dialog opens because the shared listener reads it when the user picks.
        mDate4Init = date4Init;
        int lYear = date4Init.getYear();
        int lMonthOfYear = date4Init.getMonthOfYear() - 1;//选择器的月份从0开始，因此要减1
        int lDayOfMonth = date4Init.getDayOfMonth();
        // The dialog opens now, when this method is called, not when the returned Observable is
        // subscribed.
        DatePickerDialog lDatePickerDialog = DatePickerDialog.newInstance(mOnDateSetListener, lYear, lMonthOfYear, lDayOfMonth);
        if(minDate != null){
            // Bounds go in as Calendars, built here with a fixed locale.
            lDatePickerDialog.setMinDate(minDate.toCalendar(Locale.SIMPLIFIED_CHINESE));//注意区域选择
        }

        if(maxDate != null){
            lDatePickerDialog.setMaxDate(maxDate.toCalendar(Locale.SIMPLIFIED_CHINESE));//注意区域选择
        }

        lDatePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if(ActivityBaseActivity.this.mPickDateSubscriber != null && !ActivityBaseActivity.this.mPickDateSubscriber.isUnsubscribed()){
                    // Cancelling ends the stream with UserCancelException, so subscribers need an
                    // error handler to tell a cancel apart from a pick.
                    ActivityBaseActivity.this.mPickDateSubscriber.onError(new UserCancelException());
                }
            }
        });
        // onResume uses this tag to find the dialog again after the activity is recreated.
        lDatePickerDialog.show(getFragmentManager(), "DatePickerUi");
        return Observable.create(new Observable.OnSubscribe<DateTime>() {
            @Override
            public void call(Subscriber<? super DateTime> subscriber) {
                // Subscribing only records the subscriber; a pick made before anyone subscribes
                // finds no subscriber and is dropped.
                mPickDateSubscriber = subscriber;
            }
        });
    }



    private DateTime mTime4Init = new DateTime();
    private Subscriber<? super DateTime> mPickTimeSubscriber;
    TimePickerDialog.OnTimeSetListener mOnTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
            if(mPickTimeSubscriber != null && !mPickTimeSubscriber.isUnsubscribed()){
                // Keeps the init value's date and zone, sets the picked hour, minute and second,
                // and zeroes the milliseconds.
                DateTime lDateTime = mTime4Init.withTime(hourOfDay, minute, second, 0);
                mPickTimeSubscriber.onNext(lDateTime);
                mPickTimeSubscriber.onCompleted();
            }
        }
    };
    @Override
    public Observable<DateTime> showTimePickerUiAction(DateTime time4Init, DateTime minTime, DateTime maxTime) {
        mTime4Init = time4Init;
        int lHourOfDay  = time4Init.getHourOfDay();
        int lMinute = time4Init.getMinuteOfHour();
        //此处按需取舍时间选择器的类型，比如24小时制和12小时制等。
        TimePickerDialog lTimePickerDialog = TimePickerDialog.newInstance(mOnTimeSetListener, lHourOfDay, lMinute, true);

        // Only the hour, minute and second of each bound are used and their dates are ignored, so
        // the limits apply to the time of day.
        if(minTime != null){
            lTimePickerDialog.setMinTime(minTime.getHourOfDay(), minTime.getMinuteOfHour(), minTime.getSecondOfMinute());
        }

        if(maxTime != null){
            lTimePickerDialog.setMaxTime(maxTime.getHourOfDay(), maxTime.getMinuteOfHour(), maxTime.getSecondOfMinute());
        }

        lTimePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if(ActivityBaseActivity.this.mPickTimeSubscriber != null && !ActivityBaseActivity.this.mPickTimeSubscriber.isUnsubscribed()){
                    ActivityBaseActivity.this.mPickTimeSubscriber.onError(new UserCancelException());
                }
            }
        });
        lTimePickerDialog.show(getFragmentManager(), "TimePickerUi");
        // Like the date picker, the time dialog is already open and subscribing only records the
        // receiver.
        return Observable.create(new Observable.OnSubscribe<DateTime>() {
            @Override
            public void call(Subscriber<? super DateTime> subscriber) {
                mPickTimeSubscriber = subscriber;
            }
        });
    }



    @Override
    public Observable<DateTime> showDateTimePickerUiAction(DateTime dateTime4Init, final DateTime minDateTime, final DateTime maxDateTime) {
        //先选日期，再在所选日期当天的范围内选时间
        final Observable<DateTime> lDateTimeObservable = showDatePickerUiAction(dateTime4Init, minDateTime, maxDateTime).flatMap(new Func1<DateTime, Observable<DateTime>>() {
            @Override
            public Observable<DateTime> call(DateTime dateTime) {
                // The chosen day runs from 00:00:00.000 to 23:59:59.999 in the chosen value's
                // zone.
                DateTime lDateTimeStart = dateTime.withTime(0,0,0,0);
                DateTime lDateTimeEnd = dateTime.withTime(23,59,59,999);
                DateTime lMinDateTime,lMaxDateTime;

                // The tighter bound wins: a minDateTime of 14:20 on the chosen day makes 14:20 the
                // time picker's minimum, while one on an earlier day leaves midnight.
                if(minDateTime != null && minDateTime.isAfter(lDateTimeStart)){
                    lMinDateTime = minDateTime;
                }else {
                    lMinDateTime = lDateTimeStart;
                }

                if(maxDateTime != null && maxDateTime.isBefore(lDateTimeEnd)){
                    lMaxDateTime = maxDateTime;
                }else {
                    lMaxDateTime = lDateTimeEnd;
                }

                // The chosen value kept the init time of day, so the time picker opens at that
                // time on the picked date.
                return showTimePickerUiAction(dateTime, lMinDateTime, lMaxDateTime);
            }
        });

        // The date dialog is already open; flatMap subscribes the time picker only after a date is
        // emitted, and a cancel in either dialog ends the whole stream with an error.
        return lDateTimeObservable;
    }


    /**
     * Compares year and day-of-year as each value reads in its own zone.
     */
    private boolean sameDay(DateTime dateTime, DateTime minDateTime) {
        return dateTime.getYear() == minDateTime.getYear() &&
                dateTime.getDayOfYear() == minDateTime.getDayOfYear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restored picker fragments still hold listeners of the old activity instance, so this
        // activity's listeners are set on them again.
        DatePickerDialog dpd = (DatePickerDialog) getFragmentManager().findFragmentByTag("DatePickerUi");
        TimePickerDialog tpd = (TimePickerDialog) getFragmentManager().findFragmentByTag("TimePickerUi");
        if(tpd != null) tpd.setOnTimeSetListener(mOnTimeSetListener);
        if(dpd != null) dpd.setOnDateSetListener(mOnDateSetListener);
    }
}
