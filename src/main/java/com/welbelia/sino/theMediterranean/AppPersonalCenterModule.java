/*
 * Implements the shop's personal-centre hooks on top of the app's login state. getUser is the hub:
 * it looks for the logged-in user first in BaseAppConfiguration and then through hkUtils'
 * PcHKCallBack, wraps it as a User, and throws when neither has one. Almost every other method
 * calls it first and reports failure to its listener when it throws. checkUserLogin and
 * logoutNotification drive the app's login page and call getUser again afterwards, so login
 * success is judged by the stored user rather than by the page's result. Balance, default address
 * and estate data come through the shop's configuration and services and go back through listener
 * callbacks.
 */
package com.welbelia.sino.theMediterranean;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.bean.addressManager.AddressInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.ecommerce.function.addressManager.model.AddressDataManager;
import com.welbelia.ecommerce.function.addressManager.model.bean.AddressBean;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.ECommerceActivity;
import com.welbelia.ecommerce.function.e_commerce.user_activity.ECommerceUserActivityFragment;
import com.welbelia.fun.goShop.ecPersonalCenter.addressManage.AddressManagerActivity;
import com.welbelia.hkUtils.HkUtilsModule;
import com.welbelia.mainland.publibs.personalcenter.AuthenticationChecker;
import com.welbelia.mainland.publibs.personalcenter.PersonalCenterException;
import com.welbelia.mainland.publibs.personalcenter.PersonalCenterModule;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.mainland.publibs.personalcenter.bean.AppEstateBean;
import com.welbelia.mainland.publibs.personalcenter.listener.AuthenticationCheckListener;
import com.welbelia.mainland.publibs.personalcenter.listener.BalanceListener;
import com.welbelia.mainland.publibs.personalcenter.listener.CheckLoginListener;
import com.welbelia.mainland.publibs.personalcenter.listener.LogoutNotificationListener;
import com.welbelia.mainland.publibs.personalcenter.listener.OrderListener;
import com.welbelia.ecommerce.function.e_commerce.pay.PayServerInterface;
import com.welbelia.utils.helper.Helper_MD5;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * The app's personal centre for the shop (ECommerce.init): the logged-in user is the one the core
 * keeps (BaseAppConfiguration's login user, else the one hkUtils' PcHKCallBack hands over); login
 * opens the app's login page and reports the user it leaves behind; balance and addresses come
 * from the shop's services.
 */
public class AppPersonalCenterModule implements PersonalCenterModule {

    /** The app's login page (the shell's LoginActivity), started by name for its result. */
    public static final String LOGIN_ACTIVITY = "com.welbelia.basic.fun.login.view.base.LoginActivity";
    /** Its extra naming the page to show, and the login page's tag. */
    private static final String EXTRA_LOGIN_PAGE = "EXTRA_page";
    private static final String LOGIN_PAGE_TAG = "LoginFragment";

    @Override
    public User getUser() throws PersonalCenterException.UserNotLoginException {
        UserInterface lUser = null;
        try {
            // Both a missing configuration (IllegalStateException) and no logged-in user fall back
            // to the hkUtils callback, which may itself have no user.
            lUser = BaseAppConfiguration.getInstance().getUserLoginBean();
        } catch (UserNotLoginException | IllegalStateException e) {
            HkUtilsModule.PcHKCallBack lPcHKCallBack = HkUtilsModule.getInstance().getPcHKCallBack();
            if (lPcHKCallBack != null) {
                try {
                    lUser = lPcHKCallBack.getUserHK();
                } catch (UserNotLoginException e1) {
                    // A callback that also has no user leaves lUser null, so the single throw
                    // below covers every path.
                    lUser = null;
                }
            }
        }
        if (lUser == null) {
            throw new PersonalCenterException.UserNotLoginException("用戶未登入");
        }
        // A kept user that already implements User is returned as is; otherwise it is wrapped, so
        // each call may return a fresh AppEcUser around the same user object.
        return lUser instanceof User ? (User) lUser : new AppEcUser(lUser);
    }

    @Override
    public void setUser(User user) {
        // An AppEcUser is unwrapped so the configuration stores the app's own user, not the
        // wrapper. Any other User, or the null that logoutNotification passes, is stored directly,
        // since a User is assignable to UserInterface here.
        UserInterface lUser = user instanceof AppEcUser ? ((AppEcUser) user).getUserInterface() : user;
        try {
            BaseAppConfiguration.getInstance().setUserLoginBean(lUser).commitSave();
        } catch (IllegalStateException e) {
            // No app configuration: the user is kept by hkUtils' callback alone, which the
            // wrapper has already updated in place.
        }
    }

    @Override
    public AppEstateBean getAppEstate() {
        // The shop's configured estate wins; hkUtils' estate is the fallback, and when both are
        // null the method returns null.
        EstateInterface lEstate = ECommerce.getConfiguration().getEstate();
        if (lEstate == null) {
            lEstate = HkUtilsModule.getInstance().getEstate();
        }
        // A null estate, or one already of the shop's type, needs no conversion.
        if (lEstate == null || lEstate instanceof AppEstateBean) {
            return (AppEstateBean) lEstate;
        }
        AppEstateBean lAppEstateBean = new AppEstateBean();
        lAppEstateBean.setAppEstateId(lEstate.getAppEstateId());
        lAppEstateBean.setAppCityId(lEstate.getAppCityId());
        Locale lLanguage = ECommerce.getConfiguration().getLanguageMode();
        // Name selection sets the Traditional Chinese name first and stores the English name under
        // Locale.ENGLISH. The current-language name then overwrites the first one unless the
        // language is English. For example, with simplified Chinese the app estate name becomes
        // the simplified name; with English it stays the Traditional Chinese one.
        lAppEstateBean.setAppEstateName(lEstate.getEstateName8LanguageMode(Locale.TRADITIONAL_CHINESE));
        lAppEstateBean.setEstateName8LanguageMode(Locale.ENGLISH, lEstate.getEstateName8LanguageMode(Locale.ENGLISH));
        if (!Locale.ENGLISH.equals(lLanguage)) {
            lAppEstateBean.setAppEstateName(lEstate.getEstateName8LanguageMode(lLanguage));
        }
        // Only the current language's city name is copied; other languages are left unset on the
        // new bean.
        lAppEstateBean.setCityName8LanguageMode(lLanguage, lEstate.getCityName8LanguageMode(lLanguage));
        return lAppEstateBean;
    }

    @Override
    public boolean checkUserLogin(Context context, final CheckLoginListener checkLoginListener) {
        try {
            // Returns true only on this synchronous path; the login-page path always returns
            // false, and its outcome arrives later through the listener.
            checkLoginListener.loginSuccess(getUser());
            return true;
        } catch (PersonalCenterException.UserNotLoginException e) {
            // Not logged in: the login page is asked for; its result says whether a user is now kept.
        }
        Intent lIntent = new Intent().setClassName(context, LOGIN_ACTIVITY).putExtra(EXTRA_LOGIN_PAGE, LOGIN_PAGE_TAG);
        // The result API needs a FragmentActivity, and an app without the login activity cannot
        // resolve the intent; either case fails at once instead of throwing on start.
        if (!(context instanceof FragmentActivity)
                || context.getPackageManager().resolveActivity(lIntent, 0) == null) {
            checkLoginListener.loginFailure();
            return false;
        }
        // The result code is ignored: however the page closes, getUser decides, so a login that
        // stored a user succeeds and anything else counts as cancelled.
        rx_activity_result.RxActivityResult.on((FragmentActivity) context).startIntent(lIntent)
                .subscribe(new Action1<rx_activity_result.Result<FragmentActivity>>() {
                    @Override
                    public void call(rx_activity_result.Result<FragmentActivity> result) {
                        try {
                            checkLoginListener.loginSuccess(getUser());
                        } catch (PersonalCenterException.UserNotLoginException e) {
                            checkLoginListener.loginCancle();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only an error from the result stream itself is reported as failure,
                        // which keeps it distinct from cancellation.
                        checkLoginListener.loginFailure();
                    }
                });
        return false;
    }

    @Override
    public void checkAuthentication(final Context context, int targetUserType,
                                    AuthenticationCheckListener authenticationCheckListener) {
        // The two overrides supply the type comparison and the failure dialog used by the checker
        // that start launches.
        new AuthenticationChecker(context, this, targetUserType, authenticationCheckListener) {
            @Override
            protected void Authentication(User user, int targetType, AuthenticationCheckListener listener) {
                // The user's type must be the target type.
                if (user.getUserType() == targetType) {
                    listener.onAuthenticationSucc(user);
                } else {
                    // On a mismatch the dialog is shown before the listener hears of the failure,
                    // and false is always passed to onAuthenticationFail here.
                    showAuthenticationDialog();
                    listener.onAuthenticationFail(false);
                }
            }

            @Override
            protected void showAuthenticationDialog() {
                // An AlertDialog needs an activity window, so with any other context the failure
                // is reported without a dialog.
                if (getContext() instanceof Activity) {
                    new AlertDialog.Builder(getContext())
                            .setMessage(R.string.app_pc_authentication_fail)
                            .setPositiveButton(R.string.util_text_confirm, null)
                            .show();
                }
            }
        }.start();
    }

    /**
     * The user's shop balance (GetBalancePaymentInfo); a failure when nobody is logged in or the
     * service fails.
     */
    @Override
    public void getBalance(final BalanceListener balanceListener, Context context) {
        final User lUser;
        try {
            // With nobody logged in the request is never made, and the listener gets the same
            // failure value 0 as for a server error.
            lUser = getUser();
        } catch (PersonalCenterException.UserNotLoginException e) {
            balanceListener.getBalanceFailure(0);
            return;
        }
        // The request carries the user's token, so the balance belongs to the user getUser found
        // at call time.
        HttpRequestable lRequest = PayServerInterface.getBalancePaymentInfo.getInstance(lUser.getUserToken());
        new ModelSource<Double, HttpRequestable>(context, ECommerce.getConfiguration().getMerchantServerOption(), lRequest,
                new Func1<String, Double>() {
                    @Override
                    public Double call(String resultData) {
                        // Maps the raw response to a number by reading the top-level Balance field
                        // as a double; a response whose Balance is 12.5 yields 12.5.
                        JsonObject lInfo = JsonParser.parseString(resultData).getAsJsonObject();
                        return lInfo.get("Balance").getAsDouble();
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setMode(ModelSource.MODE_N)
                .Observable()
                .subscribe(new Action1<Double>() {
                    @Override
                    public void call(Double balance) {
                        balanceListener.getBalanceSuccess(balance);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        balanceListener.getBalanceFailure(0);
                    }
                });
    }

    /**
     * Asks for the payment password in a dialog and emits its MD5 hash; cancelling emits an error.
     */
    @Override
    public Observable<String> getPayPasswordObservable(final Context context) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                // A new EditText and dialog are built on every subscription, so each subscriber
                // gets its own prompt; the numeric password input type hides the digits.
                final EditText lPasswordEt = new EditText(context);
                lPasswordEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                // The dialog is not cancelable, so back or outside taps cannot dismiss it
                // silently; every close goes through a button and therefore always ends the
                // stream.
                new AlertDialog.Builder(context)
                        .setTitle(R.string.app_pc_pay_password_title)
                        .setView(lPasswordEt)
                        .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String lPassword = lPasswordEt.getText().toString();
                                if (TextUtils.isEmpty(lPassword)) {
                                    // An empty entry ends the stream with an error rather than
                                    // emitting a hash of nothing.
                                    subscriber.onError(new IllegalArgumentException("empty payment password"));
                                } else {
                                    // Only the MD5 hash leaves this method; the plain digits stay
                                    // in the dialog's field.
                                    subscriber.onNext(Helper_MD5.encryptToMD5(lPassword));
                                    subscriber.onCompleted();
                                }
                            }
                        })
                        .setNegativeButton(R.string.util_text_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancelling ends the stream with an error rather than an empty
                                // completion, so callers must handle onError to tell a cancel from
                                // a hash.
                                subscriber.onError(new IllegalStateException("payment password cancelled"));
                            }
                        })
                        .setCancelable(false)
                        .show();
            }
        });
    }

    /**
     * The user is logged out at once; a dialog with the server's message then offers to log in
     * again.
     */
    @Override
    public void logoutNotification(final Context context, String message,
                                   final LogoutNotificationListener logoutNotificationListener) {
        // The user is cleared in both stores before the listener hears of the logout, so getUser
        // throws from here on and the dialog's login check will open the login page.
        setUser(null);
        HkUtilsModule.PcHKCallBack lPcHKCallBack = HkUtilsModule.getInstance().getPcHKCallBack();
        if (lPcHKCallBack != null) {
            lPcHKCallBack.setUserJsonStr(null);
        }
        logoutNotificationListener.Logout();
        // No dialog can be shown without a live activity; the logout still stands, and the
        // listener is told no new login followed.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            logoutNotificationListener.LogoutCancle();
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.app_pc_login_again, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reuses checkUserLogin, so the new user is picked up from the stores
                        // after the login page closes; failure and cancel both map to
                        // LogoutCancle.
                        checkUserLogin(context, new CheckLoginListener() {
                            @Override
                            public void loginSuccess(User user) {
                                logoutNotificationListener.loginAgain(user);
                            }

                            @Override
                            public void loginFailure() {
                                logoutNotificationListener.LogoutCancle();
                            }

                            @Override
                            public void loginCancle() {
                                logoutNotificationListener.LogoutCancle();
                            }
                        });
                    }
                })
                .setNegativeButton(R.string.util_text_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logoutNotificationListener.LogoutCancle();
                    }
                })
                .show();
    }

    /**
     * The special topic page of the shop home's boards: the shop's special-offer activity page.
     */
    @Override
    public void gotoSpecialModel(Context context) {
        ECommerceActivity.start(context, ECommerceUserActivityFragment.PAGE_TAG);
    }

    @Override
    public void getDefultAddr(Context context, final OrderListener orderListener) {
        User lUser;
        try {
            // A missing login is reported the same way as a missing address.
            lUser = getUser();
        } catch (PersonalCenterException.UserNotLoginException e) {
            orderListener.getAddressFailure();
            return;
        }
        AddressDataManager.getDefaultAddressObservable(lUser)
                .subscribe(new Action1<AddressBean>() {
                    @Override
                    public void call(AddressBean addressBean) {
                        // An empty result from the address store is treated as a failure, so
                        // getAddressSuccess always receives a non-null address.
                        if (addressBean == null) {
                            orderListener.getAddressFailure();
                        } else {
                            orderListener.getAddressSuccess(addressBean);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        orderListener.getAddressFailure();
                    }
                });
    }

    /**
     * Opens the shop's address pages: the address list to pick from (the picked address goes to
     * orderListener) in choose mode, else the address management.
     */
    @Override
    public void chooserAddr(final Context context, boolean isChooseMode, final AddressInterface selectedAddress,
                            final OrderListener orderListener) {
        try {
            // Called only to check for a login; the returned user is not used here.
            getUser();
        } catch (PersonalCenterException.UserNotLoginException e) {
            orderListener.getAddressFailure();
            return;
        }
        if (isChooseMode) {
            // In choose mode orderListener is handed to the chooser, which reports the picked
            // address; manager mode passes no listener, so nothing is reported back.
            AddressManagerActivity.startChooser(context, orderListener);
        } else {
            AddressManagerActivity.startManager(context);
        }
    }
}
