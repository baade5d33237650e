/*
 * Validates an old password and a new password entered twice, and if they pass, submits a password
 * change for the logged-in user and reports the outcome through the view. Both public entry points
 * share one private method and differ only in whether the V3 or the standard request observable
 * from PersonalCenterDataManager is used. Validation stops at the first failing rule and shows one
 * message. The server's numeric result type is mapped to a message, and errors are split into
 * network-style failures and error-code failures. Each request's subscription is kept in a
 * CompositeSubscription owned by the presenter.
 */
package com.welbelia.hkUtils.pc_hk.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.hkUtils.HkUtilsModule;
import com.welbelia.hkUtils.pc_hk.inter.ReplacePasswordView;
import com.welbelia.hkUtils.pc_hk.model.PersonalCenterDataManager;
import com.welbelia.hkUtils.pc_hk.model.bean.EditUserAvatarBean;
import com.welbelia.hkUtils.pc_hk.model.bean.UserHK;
import com.welbelia.pc_hk.R;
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
     * Collects the subscription of each request that editPassword submits.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    /**
     * Standard request path; the confirmation string must equal the new password for a request to
     * be sent.
     */
    public void editPassword(final Context context, final String mOldPassWord, final String mNewPasswordStr, final String mNewPasswordAgainStr){
        editPassword(context,mOldPassWord,mNewPasswordStr,mNewPasswordAgainStr,false);
    }

    /**
     * Same validation as editPassword, but submits through the V3 observable.
     */
    public void editPasswordV3(final Context context, final String mOldPassWord, final String mNewPasswordStr, final String mNewPasswordAgainStr){
        editPassword(context,mOldPassWord,mNewPasswordStr,mNewPasswordAgainStr,true);
    }

    /**
     * Checks run in this order: old password present, new password present, confirmation present,
     * confirmation equal to the new password, length, then character set; only the first failure
     * is reported.
     */
    private void editPassword(final Context context, final String mOldPassWord, final String mNewPasswordStr, final String mNewPasswordAgainStr, final boolean isV3) {
        if (TextUtils.isEmpty(mOldPassWord)) {
            getView().showInfo(getView().getResourceString(R.string.personCenter_please_enter_password));
            return;
        }
        if (TextUtils.isEmpty(mNewPasswordStr)) {
            getView().showInfo(getView().getResourceString(R.string.personCenter_please_enter_new_password));
            return;
        }
        if (TextUtils.isEmpty(mNewPasswordAgainStr)) {
            getView().showInfo(getView().getResourceString(R.string.personCenter_please_enter_new_password_again));
            return;
        }
        if (!mNewPasswordStr.equals(mNewPasswordAgainStr)) {
            getView().showInfo(getView().getResourceString(R.string.personCenter_two_password_different));
            return;
        }
        // Lengths from 6 to 20 inclusive are accepted, so a 5-character or a 21-character password
        // gets the format message.
        if (mNewPasswordStr.length() > 20 || mNewPasswordStr.length() < 6 || mNewPasswordAgainStr.length() > 20 || mNewPasswordAgainStr.length() < 6) {
            getView().showInfo(getView().getResourceString(R.string.personCenter_new_password_informat));
            return;
        }
        // Requires at least one letter and one digit and nothing else: abc123 passes, while
        // abcdef, 123456 and abc12! get the same format message as the length rule.
        if(!(isLetterDigit(mNewPasswordStr) && isLetterDigit(mNewPasswordAgainStr))){
            getView().showInfo(getView().getResourceString(R.string.personCenter_new_password_informat));
            return;
        }
        if (isViewAttached()) {

            UserHK lUserLoginBean;
            try {
                // When no user is logged in, the method returns without showing anything and no
                // request is made.
                lUserLoginBean = HkUtilsModule.getInstance().getPcHKCallBack().getUserHK();
            } catch (UserNotLoginException e) {
                return;
            }
            Observable<String> lStringObservable;
            if(isV3)
                lStringObservable = PersonalCenterDataManager.EditPasswordObservableV3(
                        context, lUserLoginBean, mOldPassWord, mNewPasswordStr);
                else
            lStringObservable = PersonalCenterDataManager.EditPasswordObservable(
                    context, lUserLoginBean, mOldPassWord, mNewPasswordStr);
            Subscription lSubscription = lStringObservable.subscribe(new Action1<String>() {
                @Override
                public void call(String result) {
                    if (isViewAttached()) {
                        EditUserAvatarBean lInstance = EditUserAvatarBean.getInstance(result);
                        // Result type 1 means success and also calls doAfterRequestSucc with the
                        // raw response; types 2 and 3 have their own messages, and any other value
                        // is reported as a failed reset.
                        switch (lInstance.getResultType()) {
                            case 1:
                                getView().showInfo(getView().getResourceString(R.string.personCenter_Password_reset_successfully));
                                getView().doAfterRequestSucc(result);
                                break;
                            case 2:
                                getView().showInfo(getView().getResourceString(R.string.login_The_ID_does_not_exist_try_again));
                                break;
                            case 3:
                                getView().showInfo(getView().getResourceString(R.string.personCenter_Wrong_password));
                                break;
                            default:
                                getView().showInfo(getView().getResourceString(R.string.personCenter_Password_reset_failed));
                                break;
                        }
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    if (isViewAttached()) {
                        // Empty results and unparsable responses are both shown to the user as a
                        // network failure.
                        if (throwable instanceof NoSuchElementException
                                || throwable instanceof ServerResultFormatException) {
                            getView().showInfo(getView().getResourceString(R.string.util_toast_network_fail));
                        } else {
                            if (throwable instanceof ErrorCodeException) {
                                ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                // The view is cast to UserBadAuthorityView, so a view used with
                                // this presenter must also implement that interface, or an
                                // error-code response ends in a ClassCastException.
                                boolean lDealErrorCode = CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lRequestStatus);
                                if (!lDealErrorCode)
                                    getView().showInfo(getView().getResourceString(R.string.personCenter_Password_reset_failed));
                            }

                            // Error-code failures and all other throwables are logged here; a
                            // throwable that is neither network-style nor an error code shows no
                            // message.
                            throwable.printStackTrace();
                        }
                    }
                }
            });
            mCompositeSubscription.add(lSubscription);
        }
    }

    /**
     * Scans each character for at least one digit and one letter, then requires the whole string
     * to match ASCII letters and digits only. An empty string returns false because neither flag
     * gets set and the regex needs one or more characters. A non-ASCII letter such as é sets
     * letterFlag but fails the regex.
     */
    public static boolean isLetterDigit(String str){

        boolean digitFlag = false;
        boolean letterFlag = false;

        for (int i = 0; i < str.length(); i++) {
            if(Character.isDigit(str.charAt(i))){
                digitFlag = true;
            }
            if(Character.isLetter(str.charAt(i))){
                letterFlag = true;
            }
        }
        String regex = "^[a-zA-Z0-9]+$";
        return digitFlag && letterFlag && str.matches(regex);
    }
}
