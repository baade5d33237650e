/*
 * Gives feature screens one host activity that handles login, kick-out, permission and identity
 * failures and offers date, time and date-then-time pickers as RxJava Observables. The login and
 * logout work, going home, web pages and maps are all passed on to the container app held by the
 * MalfunctionModule singleton. Each picker stores its subscriber and its starting value in fields
 * that the dialog callbacks read later. The picker fields are not reset between calls, so only the
 * most recent picker of each kind can deliver a result. onResume re-attaches the listeners to
 * pickers that the fragment manager restored under the tags "DatePickerUi" and "TimePickerUi".
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseActivity;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.MapOpenView;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.appPage.view.inter.AppPageStarterView;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.MalfunctionClerk;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Locale;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class MalfunctionBaseActivity extends CaBaseActivity implements UserBadAuthorityView<UserInterface>, DateTimePickerView, DateTimePickerView1, AppPageStarterView, MapOpenView{

    private AlertDialog mKickOutDialog;
    private AlertDialog mPermissionRejectDialog;
    /**
     * Set only when the Observable from the latest date picker call is subscribed; the date-set
     * and cancel callbacks send their result to it and do nothing while it is null or
     * unsubscribed.
     */
    private Subscriber<? super DateTime> mPickDateSubscriber;
    private Subscriber<? super DateTime> mPickTimeSubscriber;
    /**
     * The starting value of the latest date picker; the picked year, month and day are written
     * into it, so its time of day and zone carry over to the result.
     */
    private DateTime mDate4Init = new DateTime();
    private AlertDialog mTipLoginDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reads the clerk from the module singleton and turns a missing clerk into
     * UserNotLoginException, so callers never get null.
     */
    @Override
    public MalfunctionClerk getUser_2() throws UserNotLoginException {
        MalfunctionClerk lUser = MalfunctionModule.getInstance().getUser();
        if(lUser == null){
            throw new UserNotLoginException("不存在职员对象MalfunctionClerk");
        }

        return lUser;
    }

    @Override
    public void showKickOutUiAction(String kickOutMessage) {
        showInfo(R.string.malfunction_account_past_due);
        req2ConfirmKickOut();
    }

    /**
     * The dialog is built on the first call only and then cached, so later calls show the title,
     * message and cancelable flag from that first call.
     */
    private void showDialog4KickOut(String title, String kickOutMessage, boolean cancelable) {
        if(mKickOutDialog == null){
            mKickOutDialog = new AlertDialog.Builder(getContext()).setTitle(title).setMessage(kickOutMessage).setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    req2ConfirmKickOut();
                }
            }).setCancelable(cancelable).create();
        }
        mKickOutDialog.show();
    }

    /**
     * Logout runs before going home so the home screen no longer sees the old session.
     */
    private void req2ConfirmKickOut() {
        dealLogout();
        backHome();
    }

    private void dealLogout() {
        MalfunctionModule.getInstance().getMalfunctionContainerApp().dealLogout(this);
    }

    @Override
    public void showPermissionRejectUiAction(String PermissionRejectMessage) {
        showDialog4PermissionReject();
    }

    /**
     * Not cancelable, so the only way out is the confirm button, which leaves this screen for
     * home.
     */
    private void showDialog4PermissionReject() {
        if(mPermissionRejectDialog == null){
            mPermissionRejectDialog = new AlertDialog.Builder(getContext()).setTitle("您没有访问该功能的权限").setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    backHome();
                }
            }).setCancelable(false).create();
        }
        mPermissionRejectDialog.show();
    }

    private void backHome() {
        MalfunctionModule.getInstance().getMalfunctionContainerApp().backHomeUi(this);
    }

    @Override
    public void showIdentityInvalidationUiAction(String identityInvalidationMessage) {
        // The message is set to null, so the dialog shows only the title; with cancelable false
        // the user must press confirm, which logs out and goes home.
        String lIdentityInvalidationMessage = null;
        String lTitle = getString(R.string.utils_User_tips_Invalid_account);
        showDialog4KickOut(lTitle, lIdentityInvalidationMessage, false);
    }

    @Override
    public Observable<UserInterface> showUserLoginUiAction() {

        Observable<UserInterface> observable;
        UserInterface lStaffBean = MalfunctionModule.getInstance().getUser();
        if(lStaffBean != null){
            observable = Observable.just(lStaffBean);
        }else{
            showInfo(getString(R.string.util_text_login_first));
            observable = MalfunctionModule.getInstance().getMalfunctionContainerApp().startLoginUi4ResultObservable(this).map(new Func1<MalfunctionClerk, UserInterface>() {
                @Override
                public UserInterface call(MalfunctionClerk malfunctionClerk) {
                    return malfunctionClerk;
                }
            });
        }

        return observable;
    }

    @Override
    public void showUserNoExistUiAction() {
        showDialog4TipLogin();
    }

    /**
     * Not cancelable, so the user must pick a button; the negative button logs out and goes home
     * in the same way as a kick-out.
     */
    private void showDialog4TipLogin() {
        if (mTipLoginDialog == null) {
            mTipLoginDialog = new AlertDialog.Builder(getContext())
                    .setTitle(R.string.utils_User_tips_are_you_going_to_log_in)
                    .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            req2ComfirmTipLogin();
                        }
                    }).setNegativeButton(R.string.util_text_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            req2ConfirmKickOut();
                        }
                    })
                    .setCancelable(false).create();
        }
        mTipLoginDialog.show();
    }

    private void req2ComfirmTipLogin() {

    }

    /**
     * Calling this overload and the next two passes no limits, so the picker allows any value.
     */
    @Override
    public Observable<DateTime> showDatePickerUiAction(DateTime date4Init){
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

    @Override
    public Observable<DateTime> showDatePickerUiAction(DateTime date4Init, DateTime minDate, DateTime maxDate) {

        // The picker takes a zero-based month while Joda uses 1 to 12. For example, 15 March is
        // passed as month 2, and onDateSet adds 1 back to get 3.
        mDate4Init = date4Init;
        int lYear = date4Init.getYear();
        int lMonthOfYear = date4Init.getMonthOfYear()-1;
        int lDayOfMonth = date4Init.getDayOfMonth();
        DatePickerDialog lDatePickerDialog = DatePickerDialog.newInstance(mOnDateSetListener, lYear, lMonthOfYear, lDayOfMonth);
        if (minDate != null) {
            lDatePickerDialog.setMinDate(minDate.toCalendar(Locale.SIMPLIFIED_CHINESE));
        }
        if (maxDate != null) {
            lDatePickerDialog.setMaxDate(maxDate.toCalendar(Locale.SIMPLIFIED_CHINESE));
        }
        lDatePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (mPickDateSubscriber != null && !mPickDateSubscriber.isUnsubscribed()) {
                    mPickDateSubscriber.onError(new UserCancelException());
                }
            }
        });
        // The dialog is shown before the Observable is subscribed. A pick only reaches the caller
        // once they have subscribed, because until then mPickDateSubscriber is null or still holds
        // an earlier subscriber.
        lDatePickerDialog.show(getFragmentManager(), "DatePickerUi");
        // Each subscription replaces the stored subscriber, so a second subscriber takes over and
        // the first one gets nothing.
        return Observable.create(new Observable.OnSubscribe<DateTime>() {
            @Override
            public void call(Subscriber<? super DateTime> subscriber) {
                mPickDateSubscriber = subscriber;
            }
        });
    }

    /**
     * Emits one value and then completes, so a chained flatMap, such as the date-then-time flow,
     * continues with the next step.
     */
    DatePickerDialog.OnDateSetListener mOnDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
            if (mPickDateSubscriber != null && !mPickDateSubscriber.isUnsubscribed()) {
                mPickDateSubscriber.onNext(mDate4Init.withDate(year, monthOfYear + 1, dayOfMonth));
                mPickDateSubscriber.onCompleted();
            }
        }
    };

    private DateTime mTime4Init = new DateTime();

    @Override
    public Observable<DateTime> showTimePickerUiAction(DateTime time4Init, DateTime minTime, DateTime maxTime) {
        // The starting value of the time picker; the chosen hour, minute and second are written
        // into it with milliseconds set to 0, so its date and zone carry over.
        mTime4Init = time4Init;
        int lHourOfDay = time4Init.getHourOfDay();
        int lMinute = time4Init.getMinuteOfHour();
        // The final true argument opens the picker in 24-hour mode.
        TimePickerDialog lTimePickerDialog = TimePickerDialog.newInstance(mOnTimeSetListener, lHourOfDay, lMinute, true);
        if(minTime != null){
            // Only hour, minute and second are passed on, so the date part of minTime and maxTime
            // is ignored here; the date-time flow clamps them to the picked day first.
            lTimePickerDialog.setMinTime(minTime.getHourOfDay(), minTime.getMinuteOfHour(), minTime.getSecondOfMinute());
        }
        if(maxTime != null){
            lTimePickerDialog.setMaxTime(maxTime.getHourOfDay(), maxTime.getMinuteOfHour(), maxTime.getSecondOfMinute());
        }
        lTimePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (mPickTimeSubscriber != null && !mPickTimeSubscriber.isUnsubscribed()) {
                    mPickTimeSubscriber.onError(new UserCancelException());
                }
            }
        });
        lTimePickerDialog.show(getFragmentManager(), "TimePickerUi");
        return Observable.create(new Observable.OnSubscribe<DateTime>() {
            @Override
            public void call(Subscriber<? super DateTime> subscriber) {
                mPickTimeSubscriber = subscriber;
            }
        });
    }

    TimePickerDialog.OnTimeSetListener mOnTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
            if (mPickTimeSubscriber != null && !mPickTimeSubscriber.isUnsubscribed()) {
                mPickTimeSubscriber.onNext(mTime4Init.withTime(hourOfDay, minute, second, 0));
                mPickTimeSubscriber.onCompleted();
            }
        }
    };


    @Override
    public Observable<DateTime> showDateTimePickerUiAction(final DateTime dateTime4Init, final DateTime minDateTime, final DateTime maxDateTime) {

        return showDatePickerUiAction(dateTime4Init, minDateTime, maxDateTime).flatMap(new Func1<DateTime, Observable<DateTime>>() {
            @Override
            public Observable<DateTime> call(DateTime dateTime) {

                DateTime lDateTimeStart = dateTime.withTime(0,0,0,0);
                DateTime lDateTimeEnd = dateTime.withTime(23,59,59,999);
                //设置起始时间 与 结束时间
                DateTime lMinDateTime = minDateTime != null && minDateTime.isAfter(lDateTimeStart) ?  minDateTime : lDateTimeStart;
                DateTime lMaxDateTime = maxDateTime != null && maxDateTime.isBefore(lDateTimeEnd) ?  maxDateTime : lDateTimeEnd;

                return showTimePickerUiAction(dateTime, lMinDateTime, lMaxDateTime);
            }
        });
    }

    private boolean sameDay(DateTime dateTime, DateTime minDateTime) {
        return dateTime.getYear() == minDateTime.getYear() && dateTime.getDayOfYear() == minDateTime.getDayOfYear();
    }

    @Override
    public void onResume() {
        super.onResume();

        // After the activity is recreated, the restored picker dialogs still refer to listener
        // objects from before; setting them again sends their callbacks to this instance's fields.
        DatePickerDialog dpd = (DatePickerDialog)getFragmentManager().findFragmentByTag("DatePickerUi");
        TimePickerDialog tpd = (TimePickerDialog)getFragmentManager().findFragmentByTag("TimePickerUi");
        if(tpd != null){
            tpd.setOnTimeSetListener(mOnTimeSetListener);
        }
        if(dpd != null){
            dpd.setOnDateSetListener(mOnDateSetListener);
        }
    }

    @Override
    public boolean startAppModule3_projectCustom(Uri uri) {
        String lPath = uri.getPath();
        switch (lPath) {
            //E-CARD
            case "/eCard/usingCoupon":

                break;
        }
        return false;
    }

    @Override
    public void startAppModule2_2hkOldMerchant(Uri uri) {
        String lPath = uri.getPath();
        switch (lPath){
        }
    }

    @Override
    public void startAppModule2_3ClubBooking(Uri uri) {

    }

    @Override
    public void startAppModule2_4Announce(Uri uri) {

    }

    @Override
    public void startAppModule2_5UniversalAnnounce(Uri uri) {

    }

    @Override
    public void startAppModule2_6EasyLife(Uri uri) {

    }

    @Override
    public void startAppModule2_7PatrolTask(Uri uri) {

    }

    @Override
    public void startAppModule2_8EasyActivity(Uri uri) {

    }

    @Override
    public void startAppModule2_9EasyMeeting(Uri uri) {

    }

    @Override
    public void startWebPage(Uri uri) {
        MalfunctionModule.getInstance().getMalfunctionContainerApp().startWebPage(this, uri);
    }

    @Override
    public void startAppModule1_0Common(Uri uri) {

    }

    @Override
    public void startAppModule1_1HongkongCommon(Uri uri) {

    }

    @Override
    public void startAppModule1_2MainlandCommon(Uri uri) {

    }

    @Override
    public void startAppModule2_1GoShopEcommerce(Uri uri) {

    }

    @Override
    public void openMap(String addressName, double longitude, double latitude, String addressDetail) {

        MalfunctionModule.getInstance().getMalfunctionContainerApp().startMapUi(this, addressName, longitude, latitude, addressDetail);
    }
}
