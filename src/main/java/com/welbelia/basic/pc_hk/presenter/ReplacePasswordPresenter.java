/*
 * Validates a password-change form, sends the change request for the logged-in user and reports
 * the outcome through the attached view. Both public entry points share one private routine, which
 * differs only in the PersonalCenterDataManager observable it builds. The routine checks the
 * fields in a fixed order and stops at the first problem with a message. It then reads the user
 * from HkUtilsModule, subscribes to the request and maps the reply's result type, or the error, to
 * a message. Each request subscription is added to a composite held by the presenter.
 */
package com.welbelia.basic.pc_hk.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.basic.HkUtilsModule;
import com.welbelia.basic.R;
import com.welbelia.basic.pc_hk.inter.HkBadAuthorityErrorCodeViewUtil;
import com.welbelia.basic.pc_hk.inter.ReplacePasswordView;
import com.welbelia.basic.pc_hk.model.PersonalCenterDataManager;
import com.welbelia.basic.pc_hk.model.bean.EditUserAvatarBean;
import com.welbelia.basic.pc_hk.model.bean.UserHK;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.model.exception.ServerResultFormatException;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class ReplacePasswordPresenter extends BasePresenter<ReplacePasswordView> {

    /**
     * Collects the request subscriptions made by editPassword.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    /**
     * Uses the non-V3 edit-password request.
     */
    public void editPassword(final Context context, final String oldPassword, final String newPassword, final String newPasswordAgain) {
        editPassword(context, oldPassword, newPassword, newPasswordAgain, false);
    }

    /**
     * Uses the V3 edit-password request; validation is identical to the non-V3 form.
     */
    public void editPasswordV3(final Context context, final String oldPassword, final String newPassword, final String newPasswordAgain) {
        editPassword(context, oldPassword, newPassword, newPasswordAgain, true);
    }

    /**
     * Each check below shows one message and returns, so only the first failing rule is reported:
     * empty old password, empty new password, empty confirmation, mismatch, length, then character
     * mix.
     */
    private void editPassword(final Context context, final String oldPassword, final String newPassword, final String newPasswordAgain, boolean isV3) {
        if (TextUtils.isEmpty(oldPassword)) {
            getView().showInfo(getView().getResourceString(R.string.personCenter_please_enter_password));
            return;
        }

        if (TextUtils.isEmpty(newPassword)) {
            getView().showInfo(getView().getResourceString(R.string.personCenter_please_enter_new_password));
            return;
        }
        if (TextUtils.isEmpty(newPasswordAgain)) {
            getView().showInfo(getView().getResourceString(R.string.personCenter_please_enter_new_password_again));
            return;
        }

        // Reached only after the empty checks, so newPassword is non-null here.
        if (!newPassword.equals(newPasswordAgain)) {
            getView().showInfo(getView().getResourceString(R.string.personCenter_two_password_different));
            return;
        }

        // Lengths must be 6 to 20 inclusive. The strings are equal by now, so the confirmation
        // test repeats the first. Example: a 5-character password fails and a 20-character one
        // passes.
        if (newPassword.length() > 20 || newPassword.length() < 6
                || newPasswordAgain.length() > 20 || newPasswordAgain.length() < 6) {
            getView().showInfo(getView().getResourceString(R.string.personCenter_new_password_informat));
            return;
        }

        // Requires at least one letter and one digit, all ASCII; for example abc123 passes, while
        // abcdef and 123456 fail.
        if (!isLetterDigit(newPassword) || !isLetterDigit(newPasswordAgain)) {
            getView().showInfo(getView().getResourceString(R.string.personCenter_new_password_informat));
            return;
        }

        if (!isViewAttached()) return;
        UserHK lUserLoginBean;
        try {
            // When no user is logged in, the method returns without any message to the view.
            lUserLoginBean= HkUtilsModule.getInstance().getPcHKCallBack().getUserHK();
        } catch (UserNotLoginException e) {
            return;
        }
        Observable<String> lStringObservable;
        if (isV3) {
             lStringObservable = PersonalCenterDataManager.EditPasswordObservableV3(context, lUserLoginBean, oldPassword, newPassword);
        } else {
             lStringObservable = PersonalCenterDataManager.EditPasswordObservable(context, lUserLoginBean, oldPassword, newPassword);
        }
        // The reply string is parsed into an EditUserAvatarBean, whose result type selects the
        // message shown.
        Subscription lSubscription = lStringObservable.subscribe(new Action1<String>() {
                                  @Override
                                  public void call(String s) {
                                      if (!isViewAttached()) return;
                                      EditUserAvatarBean lInstance = EditUserAvatarBean.getInstance(s);
                                      switch (lInstance.getResultType()) {
                                          // Result type 1 is success, and only this case also
                                          // hands the raw reply to doAfterRequestSucc.
                                          case 1:
                                              getView().showInfo(getView().getResourceString(
                                                      R.string.personCenter_Password_reset_successfully));
                                              getView().doAfterRequestSucc(s);
                                              break;
                                          case 2:
                                              getView().showInfo(getView().getResourceString(
                                                      R.string.login_The_ID_does_not_exist_try_again));
                                              break;
                                          case 3:
                                              getView().showInfo(getView().getResourceString(
                                                      R.string.personCenter_Wrong_password));
                                              break;
                                          // Any result type other than 1, 2 or 3 is reported as a
                                          // failed reset.
                                          default:
                                              getView().showInfo(getView().getResourceString(
                                                      R.string.personCenter_Password_reset_failed));
                                              break;
                                      }
                                  }
                              }
                        , new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) return;
                        // Empty results and badly formatted replies are both shown as a network
                        // failure.
                        if (throwable instanceof NoSuchElementException ||
                                throwable instanceof ServerResultFormatException) {
                            getView().showInfo(getView().getResourceString(R.string.util_toast_network_fail));
                            return;
                        }
                        if (throwable instanceof ErrorCodeException) {
                            ErrorCodeException lLoginErrorCodeException = (ErrorCodeException) throwable;
                            RequestStatus lRequestStatus = lLoginErrorCodeException.getRequestStatus();
                            // The helper reports whether it handled the status on the view; the
                            // generic failure message is shown only when it did not.
                            boolean lDealErrorCode = HkBadAuthorityErrorCodeViewUtil.dealErrorCodeNeedView(getView(), lRequestStatus);
                            if (!lDealErrorCode) {
                                getView().showInfo(getView().getResourceString(R.string.personCenter_Password_reset_failed));
                            }
                        }
                        // Errors of any other type show no message and only print a stack trace.
                        throwable.printStackTrace();
                    }
                });
        // Kept in the composite so it can be unsubscribed together with the others.
        mCompositeSubscription.add(lSubscription);

    }

    /**
     * 判断字符串是否是字母和数字组合
     */

    public static boolean isLetterDigit(String str) {
        // An empty string returns false, because neither flag is set and the pattern below needs
        // at least one character.
        boolean isDigit = false;//定义一个boolean值，用来表示是否包含数字
        boolean isLetter = false;//定义一个boolean值，用来表示是否包含字母
        for (int i = 0; i < str.length(); i++) {   //循环遍历字符串
            if (Character.isDigit(str.charAt(i))) {     //用char包装类中的判断数字的方法判断每一个字符
                isDigit = true;
            }
            if (Character.isLetter(str.charAt(i))) {   //用char包装类中的判断字母的方法判断每一个字符
                isLetter = true;
            }
        }
        // Character.isLetter and isDigit also accept non-ASCII letters and digits, so this pattern
        // is what limits the string to a-z, A-Z and 0-9. For example, an accented letter plus a
        // digit sets both flags but fails here.
        String regex = "^[a-zA-Z0-9]+$";
        return isDigit && isLetter && str.matches(regex);
    }

}
