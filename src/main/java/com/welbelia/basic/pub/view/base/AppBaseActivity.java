/*
 * Base activity that the app's screens extend to share login handling, a language-aware context,
 * date and time pickers, and the routing of in-app page URIs to concrete activities. On creation
 * it registers itself with AppApplication and attaches the settings-info, page-starter and
 * user-detail presenters, and it detaches them again in onDestroy. Login-gated actions go through
 * showUserLoginUiAction or getUserInfo. These either emit the stored UserBean or open
 * LoginActivity and re-read the saved bean after RESULT_OK, and a first-login password prompt can
 * end such a stream without emitting. Page URIs are dispatched by path in the startAppModule
 * methods. Nested classes hold the path constants and the user-info request sent to the server.
 */
package com.welbelia.basic.pub.view.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.welbelia.MerchantModule.bean.MerchantClass;
import com.welbelia.MerchantModule.bean.MerchantItem;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseActivity;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.inter.WebOpenView;
import com.welbelia.hkUtils.HkUtilsModule;
import com.welbelia.basic.fun.contactUs.view.base.ContactUsActivity;
import com.welbelia.basic.fun.login.presenter.UserDetailPresenter;
import com.welbelia.basic.fun.login.view.base.LoginActivity;
import com.welbelia.basic.fun.login.view.inter.UserDetailView;
import com.welbelia.basic.fun.main.view.base.GuidancePageActivity;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.basic.fun.personalCenter.view.base.PersonalCenterActivity;
import com.welbelia.basic.fun.pushMsg.model.AppJpushManager;
import com.welbelia.basic.fun.pushMsg.view.page.LocalDialogMsgActivity;
import com.welbelia.basic.fun.settings.view.base.SettingsActivity;
import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityHandlerView;
import com.welbelia.hkUtils.pc_hk.inter.UpdateUserInfoView;
import com.welbelia.hkUtils.pc_hk.presenter.UpdateUserInfoPresenter;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.basic.pub.view.page.activity.MapActivity;
import com.welbelia.basic.pub.view.page.activity.WebViewActivity;
import com.welbelia.hkUtils.setting.modle.bean.SettingInfo;
import com.welbelia.hkUtils.setting.presenter.GetSettingInfoPresenter;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.fun.activityRegistion.NaActivity;
import com.welbelia.fun.appPage.presenter.AppPageStarterPresenter;
import com.welbelia.fun.appPage.view.inter.AppPageStarterView;
import com.welbelia.fun.clubhouseBooking.ClubHouseBookingActivity;
import com.welbelia.fun.easyMeeting.EasyMeetingActivity;
import com.welbelia.fun.hoaful.followUpList.defect.DefectActivity;
import com.welbelia.fun.hoaful.followUpList.followUpAppointment.FuaActivity;
import com.welbelia.fun.hoaful.followUpList.malfunctionToDoBook.MalfunctionToDoBookActivity;
import com.welbelia.fun.hoaful.handoverAppointment.HandoverAppointmentActivity;
import com.welbelia.fun.interestclass.registerrecord.impl.RegisterRecordActivity;
import com.welbelia.fun.interestclass.registerrecord.model.RegisterRecordAppPage;
import com.welbelia.fun.lease.leaseproduct.impl.LeaseProductActivity;
import com.welbelia.fun.lease.leaseproduct.model.LeaseProductAppPage;
import com.welbelia.fun.lease.leaserecord.impl.LeaseRecordActivity;
import com.welbelia.fun.lease.leaserecord.model.LeaseRecordAppPage;
import com.welbelia.fun.oldAnnounce.AnnounceActivity;
import com.welbelia.fun.oldMerchant.MerchantActivity;
import com.welbelia.fun.qrScanner.view.page.QrCodeResultActivity;
import com.welbelia.fun.trademoudle.trade.impl.TradeActivity;
import com.welbelia.fun.trademoudle.trade.model.TradeAppPage;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.FulModule;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulUserView;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaUserView;
import com.welbelia.hongkong.wheelock.utils.fun.pub.view.inter.UserUpdateView;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.sino.theMediterranean.AppApplication;
import com.welbelia.userDataTracker.view.GoogleAnalyticsView;
import com.welbelia.utils.mvp.BaseView;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.pdfViewer.view.base.PdfViewerActivity;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.tencent.bugly.crashreport.inner.InnerAPI;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.lang.reflect.Type;
import java.util.Locale;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

import rx_activity_result.Result;

/**
 * Implements the view interfaces of several modules, so presenters in those modules can call back
 * into whichever screen subclasses this one. Most of the interface methods hand off to
 * AppConfiguration, AppApplication, the login flow or one of the activity starters below.
 */
public class AppBaseActivity extends CaBaseActivity implements HkBadAuthorityHandlerView, UserBadAuthorityView<UserInterface>, GoogleAnalyticsView,
        DateTimePickerView, DateTimePickerView1, AppPageStarterView, UserUpdateView<HoaUserInterface>,
        FulUserView, HoaUserView, UserDetailView,WebOpenView {

    private String TAG = AppBaseActivity.class.getSimpleName();
    /**
     * Built by callPsPhoneUi on its first call and reshown as the same instance on later calls, so
     * its title and dial number are the ones given the first time.
     */
    private AlertDialog mIdentityInvalidationDialog;
    /**
     * Assigned a new presenter each time getUserInfo runs with a stored login.
     */
    private UpdateUserInfoPresenter<UpdateUserInfoView> mUpdateUserInfoViewUpdateUserInfoPresenter;
    private AppPageStarterPresenter mAppPageStarterPresenter;
    /**
     * Shared by every callPsPhone call, which sets a new listener on it before requesting the
     * settings.
     */
    private GetSettingInfoPresenter<BaseView> mBaseViewGetSettingInfoPresenter;
    private UserDetailPresenter mUserDetailPresenter;

    /**
     * Wraps the base context with the configuration AppConfiguration builds for the app's language
     * before the activity uses it, so string lookups made here, such as getString in the dialogs,
     * resolve through that configuration.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(AppConfiguration.createNewLanguageConfigurationContext(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Added to AppApplication's activity list before super.onCreate runs; onDestroy removes it
        // again, so the list holds the activity for its whole lifetime.
        AppApplication.addActivity2List(this);
        super.onCreate(savedInstanceState);

        // The presenters are created and attached here and only detached in onDestroy. Their
        // fields are therefore non-null from onCreate onward, which callPsPhone, getHoaUser and
        // getAppPageStarterPresenter depend on.
        mBaseViewGetSettingInfoPresenter = new GetSettingInfoPresenter<>();
        mBaseViewGetSettingInfoPresenter.attachView(this);
        attachAppPageStarterPresenter();

        mUserDetailPresenter = new UserDetailPresenter();
        mUserDetailPresenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        // Mirrors onCreate: the activity leaves the AppApplication list, and each presenter
        // attached there is detached with detachView(false).
        super.onDestroy();
        AppApplication.removeActivity4List(this);

        mBaseViewGetSettingInfoPresenter.detachView(false);

        mUserDetailPresenter.detachView(false);
        detachAppPageStarterPresenter();
    }

    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        return getUser_3();
    }

    /**
     * Reads the logged-in bean from AppConfiguration. On UserNotLoginException it throws a newly
     * built exception, so callers get neither the original message nor its cause.
     */
    public UserBean getUser_3() throws UserNotLoginException {
        try {
            return AppConfiguration.getInstance().getUserLoginBean();
        } catch (UserNotLoginException e) {
            throw new UserNotLoginException("");
        }
    }

    @Override
    public void showUserNoExistUiAction() {
        showUserLoginUiAction();
    }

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
        // Subscribes to the login flow only for its side effects and ignores the emitted user. A
        // failure, such as leaving the login page without success (UserNotLoginException), is only
        // printed.
        showUserLoginUiAction().subscribe(new Action1<UserInterface>() {
            @Override
            public void call(UserInterface userInterface) {

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public void showIdentityInvalidationUiAction(String identityInvalidationMessage) {
        // Logs out locally by saving a null login bean, then re-registers push. The dialog shows a
        // fixed invalid-account title and no message, and the incoming identityInvalidationMessage
        // is not displayed. The false argument makes it non-cancelable, so only its confirm button
        // closes it, and that leads to req2ConfirmKickOut.
        AppConfiguration.getInstance().setUserLoginBean(null).commitSave();
        AppJpushManager.registerJpushManager();
        showDialog4KickOut(getString(com.welbelia.basic.R.string.utils_User_tips_Invalid_account),null,false);
    }

    /**
     * A null message makes the call dialog's title the default dial prompt followed by the hotline
     * number.
     */
    public void callPsPhone() {
        callPsPhone(null);
    }

    /**
     * Requests the settings from the server on every call and opens the call dialog from the
     * result. If the request fails, only a connection-failed toast is shown and no dialog opens.
     */
    protected void callPsPhone(String identityInvalidationMessage) {
        mBaseViewGetSettingInfoPresenter.
                setGetSettingInfoListener(new GetSettingInfoPresenter.GetSettingInfoListener() {
                    @Override
                    public void getSucc(SettingInfo settingInfo) {

                        final String PSPhone = settingInfo.getPSPhone();

                        // Worked example: with a null message and hotline N, the title is the
                        // prompt string immediately followed by N, with no separator. A non-null
                        // message is used unchanged, and N is then used only when the user
                        // confirms.
                        String s = (identityInvalidationMessage == null ? getResourceString(com.welbelia.basic.R.string.util_toast_dialornot) + PSPhone : identityInvalidationMessage);
                        callPsPhoneUi(s, PSPhone);
                    }

                    @Override
                    public void getFail() {
                        showInfo(com.welbelia.basic.R.string.utils_text_Connection_failed_Please_try_again);
                    }
                })
                .reqSettingInfo();
    }

    /**
     * Performs the same local logout as the kick-out paths: saves a null login bean and
     * re-registers push. It then finishes this activity only.
     */
    private void logoutAndClosePage() {
        AppConfiguration.getInstance().setUserLoginBean(null).commitSave();
        AppJpushManager.registerJpushManager();
        finish();
    }

    /**
     * Confirm dials PSPhone through the base class's callPhone, and cancel only closes the dialog.
     * setCancelable(false) stops back presses and outside touches from dismissing it.
     */
    private void callPsPhoneUi(String identityInvalidationMessage, final String PSPhone) {
        if (mIdentityInvalidationDialog == null) {
            mIdentityInvalidationDialog = new AlertDialog.Builder(this)
                    .setTitle(identityInvalidationMessage)
                    .setPositiveButton(com.welbelia.pay.R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callPhone(PSPhone);
                        }
                    }).setNegativeButton(com.welbelia.do_visit.R.string.util_text_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).setCancelable(false)
                    .create();
        }
        mIdentityInvalidationDialog.show();
    }

    /**
     * Shared by the identity-invalidation and kick-out paths and built only once in
     * showDialog4KickOut. Later calls reshow the same instance, so its title, message and
     * cancelable flag stay as given on the first call.
     */
    private AlertDialog mKickOutDialog;

    @Override
    public void showKickOutUiAction(String kickOutMessage) {
        // Performs the same local logout and push re-registration as
        // showIdentityInvalidationUiAction. Here the server's kickOutMessage becomes the dialog
        // message under a fixed title literal.
        AppConfiguration.getInstance().setUserLoginBean(null).commitSave();
        AppJpushManager.registerJpushManager();
        showDialog4KickOut("下线通知",kickOutMessage,false);
    }

    /**
     * Builds the dialog lazily with a single confirm button and no negative button. With
     * cancelable false, confirming is the only way out, and confirming always runs
     * req2ConfirmKickOut.
     */
    private void showDialog4KickOut(String title,String kickOutMessage,boolean cancelable){
        if (mKickOutDialog == null) {

            mKickOutDialog = new AlertDialog.Builder(getContext())
                    .setTitle(title)
                    .setMessage(kickOutMessage)
                    .setPositiveButton(com.welbelia.pay.R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            req2ConfirmKickOut();
                        }
                    })
                    .setCancelable(cancelable)
                    .create();
        }

        mKickOutDialog.show();
    }

    /**
     * Returns the app to MainActivity through AppApplication first, then runs the same login check
     * as showUserLoginUi. The result and any error are delivered on the Android main thread. The
     * emitted user is ignored, and errors are printed.
     */
    private void req2ConfirmKickOut() {
        AppApplication.back2MainActivity();

        showUserLoginUiAction().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserInterface>() {
                    @Override
                    public void call(UserInterface userInterface) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public Observable<UserInterface> showUserLoginUiAction() {
        try {
            UserInterface lUserLoginBean = AppConfiguration.getInstance().getUserLoginBean();
            return Observable.just(lUserLoginBean);
        } catch (UserNotLoginException e) {
            showInfo(getString(com.welbelia.basic.R.string.util_text_login_first));
            return getUserInterfaceObservable();
        }
    }

    //Hoa使用 专用
    @Override
    public Observable<HoaUserInterface> update4UserInfo() {
        // Refreshes the user through getUserInfo and casts each emitted UserInterface to
        // HoaUserInterface. getUserInfo emits UserBean objects, which getHoaUser shows are
        // HoaUserInterface, so the cast holds for them.
        return getUserInfo().map(new Func1<UserInterface, HoaUserInterface>() {
            @Override
            public HoaUserInterface call(UserInterface userInterface) {
                return (HoaUserInterface) userInterface;
            }
        });
    }

    /**
     * With a stored login, sends GetCurrentUserInfo with the stored id and token and saves the
     * returned UserBean over the stored one. It then runs the first-login check, so the stream
     * either emits the fresh user or completes empty. Without a stored login, it toasts and falls
     * back to the LoginActivity flow.
     */
    public Observable<UserInterface> getUserInfo() {
        try {
            UserInterface lUserLoginBean = AppConfiguration.getInstance().getUserLoginBean();

            mUpdateUserInfoViewUpdateUserInfoPresenter = new UpdateUserInfoPresenter<>();

            // The static request helper is given this activity as context and the currently stored
            // bean, whose id and token form the request.
            return getCurrentUserInfoObservable(this, lUserLoginBean)
                    .map(new Func1<UserBean, UserInterface>() {
                        @Override
                        public UserInterface call(UserBean userBean) {
                            // The refreshed bean is saved before the flatMap, so it is stored even
                            // when the reset-password prompt then suppresses the emission.
                            AppConfiguration.getInstance().setUserLoginBean(userBean).commitSave();
                            return userBean;
                        }
                    }).
                            flatMap(new Func1<UserInterface, Observable<UserInterface>>() {
                                @Override
                                public Observable<UserInterface> call(UserInterface userInterface) {
                                    // Returning empty ends the stream with onCompleted alone, so
                                    // subscriber onNext callbacks do not run while the prompt is
                                    // up. An example is the owner check in
                                    // startAppModule3_projectCustom.
                                    boolean lShowResetPwdDialogFlag = showResetPwdDialog();
                                    if (lShowResetPwdDialogFlag) {
                                        return Observable.empty();
                                    } else {
                                        return Observable.just(userInterface);
                                    }
                                }
                            });
        } catch (UserNotLoginException e) {
            showInfo(getString(com.welbelia.basic.R.string.util_text_login_first));
            return getUserInterfaceObservable();
        }
    }

    /**
     * Opens LoginActivity through rx_activity_result and turns its Result into a user. RESULT_OK
     * re-reads the bean the login page saved into AppConfiguration. Any other result code, cancel
     * included, errors with UserNotLoginException. No user data is taken from the Result itself.
     */
    private Observable<UserInterface> getUserInterfaceObservable() {
        return LoginActivity.start(this)
                .flatMap(new Func1<Result<AppBaseActivity>, Observable<UserInterface>>() {
                    @Override
                    public Observable<UserInterface> call(final Result<AppBaseActivity> appBaseActivityResult) {
                        return Observable.create(new Observable.OnSubscribe<UserInterface>() {
                            @Override
                            public void call(Subscriber<? super UserInterface> subscriber) {
                                switch (appBaseActivityResult.resultCode()) {
                                    case Activity.RESULT_OK:
                                        try {
                                            // The bean is read from AppConfiguration, not from the
                                            // returned intent. If nothing was saved even after
                                            // RESULT_OK, the stream errors instead of emitting.
                                            UserBean lUserBean = AppConfiguration.getInstance().getUserLoginBean();
                                            subscriber.onNext(lUserBean);
                                            subscriber.onCompleted();
                                        } catch (UserNotLoginException e) {
                                            subscriber.onError(e);
                                        }
                                        break;
                                    default:
                                        subscriber.onError(new UserNotLoginException(""));
                                        break;
                                }
                            }
                        });
                    }
                }).flatMap(new Func1<UserInterface, Observable<UserInterface>>() {
                    @Override
                    public Observable<UserInterface> call(UserInterface userInterface) {
                        // Same first-login check as getUserInfo, so a user who has just logged in
                        // for the first time sees the reset prompt instead of reaching the
                        // requested page.
                        boolean lShowResetPwdDialogFlag = showResetPwdDialog();
                        if (lShowResetPwdDialogFlag) {
                            return Observable.empty();
                        } else {
                            return Observable.just(userInterface);
                        }
                    }
                });
    }

    @Override
    public void showPermissionRejectUiAction(String PermissionRejectMessage) {
        showDialog(PermissionRejectMessage);
    }

    @Override
    public void sendTracker(String category, String action, String label, int value) {
        // The cast requires the application object to be AppApplication; any other Application
        // class would make it throw ClassCastException.
        AppApplication lApplication = (AppApplication) getApplication();
        lApplication.sendTracker(category, action, label, value);
    }


    /**
     * The one-argument picker entry points pass null bounds, which the three-argument versions
     * treat as no limit.
     */
    @Override
    public Observable<DateTime> showDatePickerUiAction(DateTime date4Init) {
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
     * Holds the subscriber of the most recent date-picker observable. mOnDateSetListener and the
     * cancel listener both read this shared field, so the pick goes to whichever subscriber
     * subscribed last.
     */
    private Subscriber<? super DateTime> mPickDateSubscriber;
    /**
     * Supplies the time of day and time zone of the date result, because onDateSet replaces only
     * year, month and day.
     */
    private DateTime mDate4Init = new DateTime();
    /**
     * The picker's monthOfYear is zero-based while Joda's runs 1 to 12, hence the +1; for example,
     * picker month 0 becomes Joda month 1. A pick arriving with no subscriber, or after
     * unsubscribe, is dropped.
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

    @Override
    public Observable<DateTime> showDatePickerUiAction(DateTime date4Init, DateTime minDate, DateTime maxDate) {
        mDate4Init = date4Init;
        int lYear = date4Init.getYear();
        // Converted to the picker's zero-based month; for example, Joda month 12 is passed as 11.
        int lMonthOfYear = date4Init.getMonthOfYear() - 1;
        int lDayOfMonth = date4Init.getDayOfMonth();

        DatePickerDialog lDatePickerDialog = DatePickerDialog.newInstance(mOnDateSetListener, lYear, lMonthOfYear, lDayOfMonth);
        if (minDate != null) {
            // Bounds become Calendar objects in the DateTime's own zone. The locale argument only
            // sets calendar conventions such as week start.
            lDatePickerDialog.setMinDate(minDate.toCalendar(Locale.SIMPLIFIED_CHINESE));
        }
        if (maxDate != null) {
            lDatePickerDialog.setMaxDate(maxDate.toCalendar(Locale.SIMPLIFIED_CHINESE));
        }
        // Cancelling is turned into onError(UserCancelException), so subscribers can tell a cancel
        // apart from a pick, and chained flows such as showDateTimePickerUiAction stop there.
        lDatePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (mPickDateSubscriber != null && !mPickDateSubscriber.isUnsubscribed()) {
                    mPickDateSubscriber.onError(new UserCancelException());
                }
            }
        });
        lDatePickerDialog.show(getFragmentManager(), "DatePickerUi");

        return Observable.create(new Observable.OnSubscribe<DateTime>() {
            @Override
            public void call(Subscriber<? super DateTime> subscriber) {
                mPickDateSubscriber = subscriber;
            }
        });
    }

    /**
     * Holds the subscriber of the most recent time-picker observable and is shared in the same way
     * as mPickDateSubscriber.
     */
    private Subscriber<? super DateTime> mPickTimeSubscriber;
    private DateTime mTime4Init = new DateTime();
    /**
     * withTime keeps the date and zone of mTime4Init, takes seconds from the dialog and sets
     * milliseconds to 0. For example, an init of day D at 08:15 and a pick of 14:30:00 give day D
     * at 14:30:00.000.
     */
    TimePickerDialog.OnTimeSetListener mOnTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
            mPickTimeSubscriber.onNext(mTime4Init.withTime(hourOfDay, minute, second, 0));
            mPickTimeSubscriber.onCompleted();
        }
    };

    @Override
    public Observable<DateTime> showTimePickerUiAction(DateTime time4Init, DateTime minTime, DateTime maxTime) {
        mTime4Init = time4Init;
        int lHourOfDay = time4Init.getHourOfDay();
        int lMinute = time4Init.getMinuteOfHour();

        TimePickerDialog lTimePickerDialog = TimePickerDialog.newInstance(mOnTimeSetListener, lHourOfDay, lMinute, true);
        if (minTime != null) {
            lTimePickerDialog.setMinTime(minTime.getHourOfDay(), minTime.getMinuteOfHour(), minTime.getSecondOfMinute());
        }
        if (maxTime != null) {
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

    @Override
    public Observable<DateTime> showDateTimePickerUiAction(DateTime dateTime4Init, DateTime minDateTime, DateTime maxDateTime) {
        return showDatePickerUiAction(dateTime4Init, minDateTime, maxDateTime).flatMap(new Func1<DateTime, Observable<DateTime>>() {
            @Override
            public Observable<DateTime> call(DateTime dateTime) {
                DateTime lDateTimeStart = dateTime.withTime(0, 0, 0, 0);
                DateTime lDateTimeEnd = dateTime.withTime(23, 59, 59, 999);

                // Example: with minDateTime at 14:30 on the chosen day, the time picker's minimum
                // is 14:30:00. If the user chooses any later day, the minimum stays at 00:00:00.
                DateTime lMinDateTime = (minDateTime != null && minDateTime.isAfter(lDateTimeStart)) ? minDateTime : lDateTimeStart;
                DateTime lMaxDateTime = (maxDateTime != null && maxDateTime.isBefore(lDateTimeEnd)) ? maxDateTime : lDateTimeEnd;
                // Passing the picked date as the time picker's init keeps that date in the final
                // value, because onTimeSet changes only the time fields.
                return showTimePickerUiAction(dateTime, lMinDateTime, lMaxDateTime);
            }
        });
    }

    /**
     * Paired with detachAppPageStarterPresenter, which onDestroy calls.
     */
    private void attachAppPageStarterPresenter() {
        mAppPageStarterPresenter = new AppPageStarterPresenter();
        mAppPageStarterPresenter.attachView(this);
    }

    private void detachAppPageStarterPresenter() {
        mAppPageStarterPresenter.detachView(false);
    }

    @NonNull
    public AppPageStarterPresenter getAppPageStarterPresenter() {
        return mAppPageStarterPresenter;
    }

    /**
     * Dispatches on the URI path alone; scheme and host are not examined here. A path with no
     * matching case does nothing, and a query parameter missing from the URI reaches its target as
     * null.
     */
    @Override
    public void startAppModule1_0Common(Uri uri) {
        String lPath = uri.getPath();
        switch (lPath) {
            case "/common/pdf": {
                String lPdfUrl = uri.getQueryParameter("pdfUrl");
                String lPdfTitle = uri.getQueryParameter("pdfTitle");
                PdfViewerActivity.start(getContext(), lPdfTitle, lPdfUrl);
                break;
            }
            case "/common/call": {
                String lTitle = uri.getQueryParameter("title");
                String lMessage = uri.getQueryParameter("message");

                String lPositiveBtnText = uri.getQueryParameter("positiveBtnText");
                // A missing or empty positiveBtnText falls back to the confirm string.
                // negativeBtnText gets no fallback and is passed through as read.
                if (TextUtils.isEmpty(lPositiveBtnText)) {
                    lPositiveBtnText = getString(com.welbelia.pay.R.string.util_text_confirm);
                }
                String lNegativeBtnText = uri.getQueryParameter("negativeBtnText");
                final String lNumber = uri.getQueryParameter("number");

                AlertDialog.Builder lAlertDialogBuilder = new AlertDialog.Builder(this)
                        .setTitle(lTitle)
                        .setMessage(lMessage);
                lAlertDialogBuilder.setPositiveButton(lPositiveBtnText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callPhone(lNumber);
                    }
                });
                // A null listener means the negative button only dismisses the dialog.
                lAlertDialogBuilder.setNegativeButton(lNegativeBtnText, null);

                showDialog(lAlertDialogBuilder);
                break;
            }
            case "/common/email": {
                String lAddress = uri.getQueryParameter("address");
                String lSubject = uri.getQueryParameter("title");
                String lBodyText = uri.getQueryParameter("bodyText");
                String lChosser = "";

                SysRes.sendEmail(this, lAddress, lSubject, lBodyText, lChosser);
                break;
            }
            case "/common/appStore": {
                final String lPackageName = uri.getQueryParameter("packageName");
                final String lAppName = uri.getQueryParameter("appName");

                // The non-cancelable dialog embeds appName in its title. Only the yes button
                // launches the package through SysRes.openAppByPackageName, and no only dismisses.
                AlertDialog.Builder lAlertDialogBuilder = new AlertDialog.Builder(this)
                        .setTitle("閣下是否確認打開APP" + lAppName + "?")
                        .setCancelable(false)
                        .setPositiveButton(com.welbelia.pay.R.string.util_text_yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SysRes.openAppByPackageName(AppBaseActivity.this, lPackageName);
                            }
                        })
                        .setNegativeButton(com.welbelia.pay.R.string.util_text_no, null);

                showDialog(lAlertDialogBuilder);
                break;
            }
            case "/common/map": {
                // Both coordinates must be present and numeric, because parseDouble throws on a
                // null or non-numeric value. Note that MapActivity.start takes latitude before
                // longitude.
                double lLongitude = Double.parseDouble(uri.getQueryParameter("longitude"));
                double lLatitude = Double.parseDouble(uri.getQueryParameter("latitude"));
                String lAddressName = uri.getQueryParameter("addressName");
                String lAddressDetail = uri.getQueryParameter("addressDetail");

                MapActivity.start(this, lLatitude, lLongitude, lAddressName, lAddressDetail);
                break;
            }
            case "/common/imageViewer": {
                String lImageListStr = uri.getQueryParameter("imageListStr");
                // The image list string is passed to ImageModule as read, without being parsed
                // here.
                ImageModule.getInstance().showMultiImagePreviewPage(getActivity(), lImageListStr);
                break;
            }
            case "/common/showLocalDialog": {
                // Forwards the whole URI, not single parameters, to LocalDialogMsgActivity.
                LocalDialogMsgActivity.start(this, uri);
                break;
            }
        }
    }

    @Override
    public void startAppModule1_1HongkongCommon(Uri uri) {
        String lPath = uri.getPath();
        switch (lPath) {
            case "/hongkongCommon/appHomePage": {
                MainActivity.start(this);
                break;
            }
            case "/hongkongCommon/appGuidancePage": {
                GuidancePageActivity.start(this);
                break;
            }
            case "/hongkongCommon/appLoginPage": {
                showUserLoginUi();
                break;
            }
            case "/hongkongCommon/appSettingsPage": {
                SettingsActivity.start(this);
                break;
            }
            case "/hongkongCommon/myProfile": {
                PersonalCenterActivity.startPersonalCenterHome(this);
                break;
            }
            case "/hongkongCommon/personalInfo": {
                PersonalCenterActivity.startPersonalInformation(this);
                break;
            }
            case "/hongkongCommon/resetPassword": {
                PersonalCenterActivity.startResetPassword(this);
                break;
            }
            case "/hongkongCommon/contactUsPage": {
                ContactUsActivity.start(this);
                break;
            }
            case "/hongkongCommon/qrScanner": {
                QrCodeResultActivity.startQrScanner(this);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Accepts mainland-common URIs and does nothing with them.
     */
    @Override
    public void startAppModule1_2MainlandCommon(Uri uri) {
    }

    @Override
    public void startAppModule2_1GoShopEcommerce(Uri uri) {
        ECommerce.getInstance().openGoShopModule(this, uri);
    }

    @Override
    public void startAppModule2_2hkOldMerchant(Uri uri) {
        String lPath = uri.getPath();
        switch (lPath) {
            case "/hkOldMerchant/merchantList": {
                MerchantActivity.start(this, 2);
                break;
            }
            case "/hkOldMerchant/merchantDetail": {
                MerchantClass lMerchantClass = new MerchantClass();

                MerchantItem lMerchantItem = new MerchantItem();
                String lShopId = uri.getQueryParameter("merchantId");
                lMerchantItem.setShopId(Long.parseLong(lShopId));

                MerchantActivity.start(InnerAPI.context, 2, lMerchantClass, lMerchantItem);

                break;
            }
        }
    }

    @Override
    public void startAppModule2_3ClubBooking(Uri uri) {
        String lPath = uri.getPath();
        switch (lPath) {
            case "/clubBooking/cbHome": {
                showUserLoginUiAction().subscribe(new Action1<UserInterface>() {
                    @Override
                    public void call(UserInterface userInterface) {
                        if (userInterface != null) {
                            ClubHouseBookingActivity.startChbFacility(getActivity());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
                break;
            }
            case "/clubBooking/cbRecordList": {
                showUserLoginUiAction().subscribe(new Action1<UserInterface>() {
                    @Override
                    public void call(UserInterface userInterface) {
                        if (userInterface != null) {
                            ClubHouseBookingActivity.startRecordPage(getActivity());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
                break;
            }
            case "/clubBooking/cbFacilityBookingDetail": {
                showUserLoginUiAction().subscribe(new Action1<UserInterface>() {
                    @Override
                    public void call(UserInterface userInterface) {
                        if (userInterface != null) {
                            String lFacilityId = uri.getQueryParameter("facilityId");
                            ClubHouseBookingActivity.startFacilityBookingDetailPage(getActivity(), lFacilityId);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
                break;
            }
        }
    }

    @Override
    public void startAppModule2_4Announce(Uri uri) {
        String lPath = uri.getPath();
        switch (lPath) {
            case "/announce/announceList": {
                AnnounceActivity.startClassList(this);
                break;
            }
            case "/announce/announceDetail": {
                try {
                    long lNoticeId = Long.parseLong(uri.getQueryParameter("announceId"));
                    String lActionSource = uri.getQueryParameter("actionSource");

                    AnnounceActivity.startDetail(this, lActionSource, lNoticeId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    @Override
    public void startAppModule2_5UniversalAnnounce(Uri uri) {
        String lPath = uri.getPath();
        switch (lPath) {
            case "/universalAnnounce/announceList": {
                AnnounceActivity.startClassList(this);
                break;
            }
            case "/universalAnnounce/announceDetail": {
                try {
                    long lNoticeId = Long.parseLong(uri.getQueryParameter("announceId"));
                    String lActionSource = uri.getQueryParameter("actionSource");

                    AnnounceActivity.startDetail(this, lActionSource, lNoticeId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Accepts easy-life URIs and does nothing with them.
     */
    @Override
    public void startAppModule2_6EasyLife(Uri uri) {
    }

    /**
     * Accepts patrol-task URIs and does nothing with them.
     */
    @Override
    public void startAppModule2_7PatrolTask(Uri uri) {
    }

    @Override
    public void startAppModule2_8EasyActivity(Uri uri) {
        String lPath = uri.getPath();
        switch (lPath) {
            case "/easyActivity/easyActivityList": {
                NaActivity.startNaHomeMultiList(getActivity(), this);
                break;
            }
            case "/easyActivity/easyActivityDetails": {
                try {
                    long lNoticeId = Long.parseLong(uri.getQueryParameter("easyActivityId"));

                    NaActivity.startNaActivityDetail(getActivity(), lNoticeId);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    @Override
    public void startAppModule2_9EasyMeeting(Uri uri) {
        String lPath = uri.getPath();
        switch (lPath) {
            case "/easyMeeting/meetingRoomList": {
                EasyMeetingActivity.start(getActivity());
                break;
            }
            case "/easyMeeting/meetingRoomDetail": {
                try {
                    long lMeetingRoomId = Long.parseLong(uri.getQueryParameter("meetingRoomId"));
                    EasyMeetingActivity.startRoomDetail(getActivity(), lMeetingRoomId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case "/easyMeeting/meetingRoomOrdersList": {
                EasyMeetingActivity.startOrderList(getActivity());
                break;
            }
            case "/easyMeeting/meetingRoomOrdersDetails": {
                try {
                    long lOrdersId = Long.parseLong(uri.getQueryParameter("ordersId"));
                    EasyMeetingActivity.startOrderDetail(getActivity(), lOrdersId,0L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    @Override
    public void startWebPage(Uri uri) {
        if(uri.getQueryParameter("Language")==null){
            String lLanguage = AppConfiguration.chooseObj8LanguageMode(
                    "3", "2", "1");
            uri = uri.buildUpon().appendQueryParameter("Language",lLanguage).build();
        }
        WebViewActivity.start(this, uri.toString());
    }

    @Override
    public boolean startAppModule3_projectCustom(final Uri uri) {
        if (isHoaAndFul(uri)) {

            // Hoa and Ful pages refresh the user from the server first, so isOwner is read from
            // the server's current data, and non-owners get a no-permission toast. Errors go to
            // ModelSourceExceptionUtils.dealCommonException first and are printed only when it
            // returns false.
            getUserInfo().subscribe(new Action1<UserInterface>() {
                @Override
                public void call(UserInterface userInterface) {
                    // The cast holds because getUserInfo emits UserBean objects, whether from the
                    // refresh or from the login flow.
                    UserBean user = (UserBean) userInterface;
                    if (user.isOwner()) {
                        startHoaAndFul(user, uri);
                    } else {
                        showInfo(com.welbelia.fun.lease.impl.R.string.ful_defect_permission_no);
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    if (!ModelSourceExceptionUtils
                            .dealCommonException(throwable, AppBaseActivity.this)) {
                        throwable.printStackTrace();
                    }
                }
            });
            return true;
        } else if (RegisterRecordAppPage.isRegisterRecordModulePage(uri)){
            // The remaining families need only a logged-in user, without a server refresh.
            // observeOn makes the page launch run on the main thread.
            showUserLoginUiAction().observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<UserInterface>() {
                        @Override
                        public void call(UserInterface userInterface) {
                            startRegisterRecordDetail(uri);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
            return true;
        }else if (LeaseRecordAppPage.isLeaseRecordModulePage(uri)){
            showUserLoginUiAction().observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<UserInterface>() {
                        @Override
                        public void call(UserInterface userInterface) {
                            startLeaseRecordModulePage(uri);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
            return true;
        }else if (LeaseProductAppPage.isLeaseProductModulePage(uri)){
            showUserLoginUiAction().observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<UserInterface>() {
                        @Override
                        public void call(UserInterface userInterface) {
                            startLeaseProductModulePage(uri);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
            return true;
        }else if (TradeAppPage.isTradeModulePage(uri)){
            showUserLoginUiAction().observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<UserInterface>() {
                        @Override
                        public void call(UserInterface userInterface) {
                            startTradeModulePage(uri);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
            return true;
        }
        return false;
    }

    /**
     * Handles only the course-record detail path, which reads CourseBookId, and returns whether a
     * page was opened; any other path returns false.
     */
    public boolean startRegisterRecordDetail(Uri uri) {
        boolean lHandleAppPage = false;

        String lPath = uri.getPath();
        switch (lPath) {
            case "/InterestClass/InterestClassCourseRecordDetail": {
                String lRegisterRecordId = uri.getQueryParameter("CourseBookId");
                RegisterRecordActivity.startRegisterRecordDetailPage(getActivity(), lRegisterRecordId);
                lHandleAppPage = true;
                break;
            }
            default:
                break;
        }

        return lHandleAppPage;
    }

    /**
     * Handles only the trade detail path, which reads TradePlatformId, and returns whether a page
     * was opened.
     */
    public boolean startTradeModulePage(Uri uri) {
        boolean lHandleAppPage = false;

        String lPath = uri.getPath();
        switch (lPath) {
            case "/TradePlatform/GetTradeDetails": {
                String lTradeId = uri.getQueryParameter("TradePlatformId");
                TradeActivity.startTradeRecordDetailPage(getActivity(), lTradeId);
                lHandleAppPage = true;
                break;
            }
            default:
                break;
        }

        return lHandleAppPage;
    }

    // Creator and home pages are recognised but open nothing here
    public boolean startLeaseRecordModulePage(Uri uri) {
        // Starts as true, so LeaseRecordCreator and LeaseHome report handled; only the default
        // case sets it to false.
        boolean lHandleAppPage = true;

        String lPath = uri.getPath();
        switch (lPath) {
            case "/LeaseProduct/LeaseRecordList": {
                LeaseRecordActivity.startLeaseRecordListPage(getActivity());
                break;
            }
            case "/LeaseProduct/GetLeaseRecordDetails": {
                String lLeaseRecordId = uri.getQueryParameter("ReservationRecordId");
                LeaseRecordActivity.startLeaseRecordDetailPage(getActivity(), lLeaseRecordId);
                break;
            }
            case "/LeaseProduct/LeaseRecordCreator":
            case "/LeaseProduct/LeaseHome":
                break;
            default:
                lHandleAppPage = false;
                break;
        }

        return lHandleAppPage;
    }

    public boolean startLeaseProductModulePage(Uri uri) {
        // Starts as true, so LeaseProductCreator reports handled without opening a page, while
        // unlisted paths report false.
        boolean lHandleAppPage = true;

        String lPath = uri.getPath();
        switch (lPath) {
            case "/LeaseProduct/LeaseProductList": {
                LeaseProductActivity.startLeaseProductListPage(getActivity());
                break;
            }
            case "/LeaseProduct/GetLeaseProductDetails": {
                String lProductId = uri.getQueryParameter("ProductId");
                LeaseProductActivity.startLeaseProductDetailPage(getActivity(), lProductId);
                break;
            }
            case "/LeaseProduct/LeaseProductCreator":
                break;
            default:
                lHandleAppPage = false;
                break;
        }

        return lHandleAppPage;
    }

    //hoa的方法
    private boolean startHoaAndFul(UserBean user, Uri uri) {
        // Returns false only for paths outside the six listed in isHoaAndFul.
        // startAppModule3_projectCustom calls this only after isHoaAndFul matches, so the two
        // switches must list the same paths.
        boolean lHandleAppPage = true;

        String lPath = uri.getPath();
        switch (lPath) {
            case WheelockHandoverAppointment.AppointmentHome.PATH: {
                try {
                    // Reads the stored login again instead of using user, and a missing login here
                    // is only printed. Both branches end on the date selection page. The
                    // first-time branch goes through showNoticeOfHandoverReservation, which
                    // records the confirmation, so later visits take the direct branch.
                    UserBean lUserLoginBean = AppConfiguration.getInstance().getUserLoginBean();
                    /*
                    * 如果接收了通知，则直接预约，不弹出页面
                    * */
                    if (AppConfiguration.getInstance().hasConfirmNoticeOfHandoverReservation(lUserLoginBean.getUserId())) {
                        HandoverAppointmentActivity.startHoaSelectionMultiDate(getActivity());
                    } else {
                        showNoticeOfHandoverReservation();
                    }
                } catch (UserNotLoginException e) {
                    e.printStackTrace();
                }
                break;
            }
            case WheelockFollowUpList.MalfunctionList.PATH: {
                // Status 2 opens the malfunction list. Status 1 shows one message, and any other
                // value shows a different one.
                switch (user.getReportProjectStatus()) {
                    case 1:
                        showInfo(com.welbelia.fun.lease.impl.R.string.ful_defect_permission_no_start);
                        break;
                    case 2:
                        DefectActivity.start(getActivity());
                        break;
                    default:
                        showInfo(com.welbelia.fun.lease.impl.R.string.ful_defect_permission_close);
                        break;
                }
                break;
            }
            // Detail and matter-detail open the same DefectActivity detail page with
            // malfunctionId; malfunctionClassId is not read.
            case WheelockFollowUpList.MalfunctionDetail.PATH: {
                String lDefectId = uri.getQueryParameter(WheelockFollowUpList.MalfunctionDetail.PARAMETER_malfunctionId);
                DefectActivity.startDetail(getActivity(), lDefectId);
                break;
            }
            case WheelockFollowUpList.MalfunctionMatterDetail.PATH: {
                String lDefectId = uri.getQueryParameter(WheelockFollowUpList.MalfunctionMatterDetail.PARAMETER_malfunctionId);
                DefectActivity.startDetail(getActivity(), lDefectId);
                break;
            }
            // Opens the follow-up appointment selection for the given malfunctionId, which is
            // passed through as read and may be null.
            case WheelockFollowUpList.MalfunctionBook.PATH: {
                String lDefectId = uri.getQueryParameter(WheelockFollowUpList.MalfunctionBook.PARAMETER_malfunctionId);
                FuaActivity.startFoaSelection(getActivity(), lDefectId);
                break;
            }
            case WheelockFollowUpList.MalfunctionToDoBookRecordList.PATH: {
                MalfunctionToDoBookActivity.startGetMalfunctionToDoBookRecordListPage(getActivity());
                break;
            }
            default:
                lHandleAppPage = false;
                break;
        }

        return lHandleAppPage;
    }

    /**
     * Marks the handover notice as confirmed in AppConfiguration, then opens the selection page;
     * no dialog is shown in between.
     */
    private void showNoticeOfHandoverReservation() {
        AppConfiguration.getInstance().setHasConfirmNoticeOfHandoverReservation();
        HandoverAppointmentActivity.startHoaSelectionMultiDate(getActivity());
    }

    //返回是否显示了重置密码弹框
    protected boolean showResetPwdDialog() {
        // The prompt appears at most once per user id. saveNoFirstLogin runs right after show(),
        // before the user taps, so the flag is cleared even if the app closes with the dialog up.
        // The dialog cannot be cancelled, and its only button opens the reset-password page.
        // Without a login it returns false and prints the exception.
        boolean lShowResetPwdDialogFlag = false;
        try {
            String lUserId = AppConfiguration.getInstance().getUserLoginBean().getUserId();
            if (AppConfiguration.getInstance().isFirstLogin(lUserId)) {
                new AlertDialog.Builder(getActivity())
                        .setTitle(com.welbelia.basic.R.string.login_save_tip)
                        .setMessage(com.welbelia.basic.R.string.login_tips_first_login_tip)
                        .setPositiveButton(com.welbelia.basic.R.string.login_Reset_Now, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PersonalCenterActivity.startResetPassword(getActivity());
                            }
                        }).setCancelable(false).show();
                AppConfiguration.getInstance().saveNoFirstLogin(lUserId);

                lShowResetPwdDialogFlag = true;
            }
        } catch (UserNotLoginException e) {
            e.printStackTrace();
        }

        return lShowResetPwdDialogFlag;
    }

    private boolean isHoaAndFul(Uri uri) {
        // The initial true is always overwritten by the switch. Case labels must be compile-time
        // constants, which the nested PATH fields are, because they are built only from static
        // final string literals.
        boolean lIsForMatModulePage = true;
        String lPath = uri.getPath();
        switch (lPath) {
            case WheelockHandoverAppointment.AppointmentHome.PATH:
            case WheelockFollowUpList.MalfunctionList.PATH:
            case WheelockFollowUpList.MalfunctionDetail.PATH:
            case WheelockFollowUpList.MalfunctionMatterDetail.PATH:
            case WheelockFollowUpList.MalfunctionBook.PATH:
            case WheelockFollowUpList.MalfunctionToDoBookRecordList.PATH:
                lIsForMatModulePage = true;
                break;
            default:
                lIsForMatModulePage = false;
                break;
        }
        return lIsForMatModulePage;
    }

    //hoa返回activity
    public Activity getActivity() {
        return this;
    }

    /**
     * Reads the server option from HkUtilsModule, sends the user's id and token as a
     * GetCurrentUserInfo request, and parses the response string into a UserBean with Gson. A null
     * parse result counts as invalid data. Server error codes pass through the shared
     * ServerResultErrorCodePreHandler, and setLogMode gets true for both flags.
     */
    public static Observable<UserBean> getCurrentUserInfoObservable(Context context, UserInterface lUserLoginBean) {
        ServerOption lServerOption = HkUtilsModule.getInstance().getBgServerOption();
        long lLanguageId = HkUtilsModule.getInstance().getLanguageType();
        long lClientType = HkUtilsModule.getInstance().getClientType();

        // lUserLoginBean must be non-null. Its id and token are copied into the request object
        // here, so later changes to the stored login do not alter this request.
        GetCurrentUserInfo lGetUserLoginInfo = new GetCurrentUserInfo(lUserLoginBean.getUserId(), lUserLoginBean.getUserToken());

        ModelSource<UserBean, GetCurrentUserInfo> lUserInfoGetUserLoginInfoModelSource = new ModelSource<>(context,
                lServerOption,
                lGetUserLoginInfo,

                new Func1<String, UserBean>() {
                    @Override
                    public UserBean call(String s) {
                        return new Gson().fromJson(s, UserBean.class);
                    }
                });

        return lUserInfoGetUserLoginInfoModelSource
                .setIsDataValidFun(new Func1<UserBean, Boolean>() {
                    @Override
                    public Boolean call(UserBean userBean) {
                        return userBean != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true).setMode(ModelSource.MODE_NMD).Observable();
    }

    /**
     * Appends the module and page names that make up AppointmentHome.PATH and starts the URI with
     * the appLocal source. This lets the page be reached through the page starter rather than by
     * calling HandoverAppointmentActivity directly.
     */
    public static void startHandoverHomePage(AppPageStarterPresenter appPageStarterPresenter, DateTime date4Init) {
        Uri lBuild = appPageStarterPresenter.getAppUriBuilder()
                .appendPath(WheelockHandoverAppointment.MODULE_NAME)
                .appendPath(WheelockHandoverAppointment.AppointmentHome.PAGE_NAME)
                .build();
        appPageStarterPresenter.startAppPage(lBuild, "appLocal");
    }

    /**
     * Delegates with a null date4Init.
     */
    public static void startHandoverHomePage(AppPageStarterPresenter appPageStarterPresenter) {
        startHandoverHomePage(appPageStarterPresenter, null);
    }

    /**
     * Builds the URI from the names that form MalfunctionList.PATH, which the malfunction list
     * case of startHoaAndFul matches.
     */
    public static void startMalfunctionList(AppPageStarterPresenter appPageStarterPresenter) {
        Uri lBuild = appPageStarterPresenter.getAppUriBuilder()
                .appendPath(WheelockFollowUpList.MODULE_NAME)
                .appendPath(WheelockFollowUpList.MalfunctionList.PAGE_NAME)
                .build();
        appPageStarterPresenter.startAppPage(lBuild, "appLocal");
    }
//fulUser方法开始
    @Override
    public Observable<FulUserInterface> getFulUser() {
        // Reads the stored login when subscribed, not when called. It emits that login once and
        // completes, or errors with UserNotLoginException, and it never contacts the server.
        return Observable.create(new Observable.OnSubscribe<FulUserInterface>() {
            @Override
            public void call(Subscriber<? super FulUserInterface> subscriber) {
                try {
                    UserBean lUserBean = AppConfiguration.getInstance().getUserLoginBean();
                    subscriber.onNext(lUserBean);
                    subscriber.onCompleted();
                } catch (UserNotLoginException e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    @Override
    public void toSaveUser(String userBeanStr) {
        // Hands the string to AppConfiguration as-is and commits straight away; it is not parsed
        // or checked in this method.
        AppConfiguration.getInstance().setUserLoginBeanStr(userBeanStr).commitSave();
    }

    //hoauser方法开始
    public UserDetailPresenter getUserDetailPresenter() {
        return mUserDetailPresenter;
    }

    @Override
    public Observable<HoaUserInterface> getHoaUser() {
        return mUserDetailPresenter.getUserBeanObservable()
                .map(new Func1<UserBean, HoaUserInterface>() {
                    @Override
                    public HoaUserInterface call(UserBean userBean) {
                        return userBean;
                    }
                });
    }

    /**
     * The UserDetailView callbacks are left empty here; subclasses can override them to show
     * detail, loading, empty and failure states.
     */
    @Override
    public void showUserDetailUi() {

    }

    @Override
    public void showLoadingUserDetailUi() {

    }

    @Override
    public void showEmptyUserDetailUi() {

    }

    @Override
    public void showFailUserDetailUi() {

    }

    /**
     * Unlike startWebPage, no Language parameter is added to the URL.
     */
    @Override
    public void openWeb(String url) {
        WebViewActivity.start(getActivity(), url);
    }

    /**
     * The HTML is handed over as content together with a title, not as a URL.
     */
    @Override
    public void openHtmlContent(String htmlContent, String title) {
        WebViewActivity.start4htmlContent(getActivity(), htmlContent, title);
    }

    /**
     * Request for the GetCurrentUserInfo server method. getMethodName names the call, and
     * getHttpRequestArgs packs every field into one JSON argument.
     */
    public static class GetCurrentUserInfo implements HttpRequestable {

        /**
         * Stored as given. A null id or token becomes a JSON null property, and serializeNulls
         * keeps it in the output.
         */
        private String UserId;
        private String UserToken;

        public GetCurrentUserInfo(String userId, String userToken) {
            this.UserId = userId;
            this.UserToken = userToken;

        }

        @Override
        public String getMethodName() {
            return "GetCurrentUserInfo";
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Builds the request body: a fixed Version property, the shared base arguments from
            // setBaseArguments, then UserToken and UserId. It ignores its src argument entirely.
            JsonSerializer<String> lStringJsonSerializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject lO = new JsonObject();
                    lO.addProperty("Version", "1.0.0");
                    setBaseArguments(lO);
                    lO.addProperty("UserToken", UserToken);
                    lO.addProperty("UserId", UserId);
                    return lO;
                }
            };

            String lJsonStr = new GsonBuilder().registerTypeAdapter(String.class, lStringJsonSerializer)
                    //关闭对HTML 和执行脚本的敏感字符进行转义
                    .serializeNulls().disableHtmlEscaping().create().toJson("");


            // The server receives a single argument named JsonData that holds the JSON text.
            RequestArg lJsonDataArg = new RequestArg("JsonData", lJsonStr);

            return new RequestArg[]{lJsonDataArg};
        }

        @NonNull
        private static String getAppEstateId() {
            return FulModule.getInstance().getEstate().getAppEstateId();
        }

        @NonNull
        private static String getMasterSecret() {
            return FulModule.getInstance().getServerOption().getMasterSecret();
        }

        private static Integer getLanguageId() {
            return getLanguageId(FulModule.getInstance().getLanguageMode());
        }

        private static String getDeviceInfoStr() {
            return SysRes.getDeviceInfo(FulModule.getInstance().getContext());
        }

        /**
         * SysRes picks 3, 2 or 1 for the given locale; the mapping itself lives in SysRes.
         */
        private static Integer getLanguageId(Locale languageMode) {
            return SysRes.chooseContentAccordingToLanguageMode(languageMode, Integer.valueOf(3), Integer.valueOf(2), Integer.valueOf(1));
        }

        /**
         * Shared fields for the request. MasterSecret, AppEstateId, DeviceInfo and Language come
         * from the FulModule singleton, so it must be set up before this request is built.
         * ClientType is fixed at 2 here.
         */
        private void setBaseArguments(JsonObject o) {
            o.addProperty("MasterSecret", getMasterSecret());
            o.addProperty("AppEstateId", getAppEstateId());
            o.addProperty("DeviceInfo", getDeviceInfoStr());
            o.addProperty("ClientType", Integer.valueOf(2));
            o.addProperty("Language", getLanguageId());
        }
    }

    /**
     * Path constants that isHoaAndFul and startHoaAndFul compare against Uri.getPath(); for
     * example, MalfunctionList.PATH is /wheelockFollowUpList/malfunctionList. The comparison is
     * case-sensitive, so MalfunctionBook and MalfunctionToDoBookRecordList must keep their leading
     * capital in incoming URIs.
     */
    public static class WheelockFollowUpList {
        public static final String MODULE_NAME = "wheelockFollowUpList";

        public static class MalfunctionList {
            public static final String PAGE_NAME = "malfunctionList";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;
        }

        public static class MalfunctionDetail {
            public static final String PAGE_NAME = "malfunctionDetail";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            /**
             * Query parameter name read by the malfunction detail case of startHoaAndFul.
             */
            public static final String PARAMETER_malfunctionId = "malfunctionId";
        }

        public static class MalfunctionMatterDetail {
            public static final String PAGE_NAME = "malfunctionMatterDetail";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static final String PARAMETER_malfunctionId = "malfunctionId";
            public static final String PARAMETER_malfunctionClassId = "malfunctionClassId";
        }

        public static class MalfunctionBook {
            public static final String PAGE_NAME = "MalfunctionBook";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            /**
             * Query parameter name whose value startHoaAndFul passes to
             * FuaActivity.startFoaSelection.
             */
            public static final String PARAMETER_malfunctionId = "malfunctionId";
        }

        public static class MalfunctionToDoBookRecordList {
            public static final String PAGE_NAME = "MalfunctionToDoBookRecordList";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;
        }
    }

    /**
     * AppointmentHome.PATH evaluates to /wheelockHandoverAppointment/appointmentHome.
     * startHandoverHomePage builds its URI from the same two names, and isHoaAndFul matches the
     * result.
     */
    public static class WheelockHandoverAppointment {
        public static final String MODULE_NAME = "wheelockHandoverAppointment";

        public static class AppointmentHome {
            public static final String PAGE_NAME = "appointmentHome";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;
        }
    }
}
