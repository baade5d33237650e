/*
 * Validates a new nickname locally, sends it through PersonalCenterDataManager and maps the
 * reply's ResultType to toasts on the attached view. A nickname is editable only while it is the
 * "N/A" placeholder. Validation runs in order: empty, then length, then letters and digits, before
 * the login lookup and request. The reply is parsed with the same bean that avatar updates use.
 */
package com.welbelia.hkUtils.pc_hk.presenter;

import android.text.TextUtils;

import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.hkUtils.HkUtilsModule;
import com.welbelia.hkUtils.pc_hk.inter.EditUserNickNameView;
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

public class EditUserNickNamePresenter extends BasePresenter<EditUserNickNameView> {

    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();


    /**
     * Editable only while the nickname is exactly "N/A"; for example, "Tom" or null gives false.
     */
    public boolean isNickNameChangeable(String nickName) {
        boolean lIsChangeable = true;
        if("N/A".equals(nickName)){
            lIsChangeable = true;
        }else {
            lIsChangeable = false;
        }
        return lIsChangeable;
    }

    public void editUserNickName(String nickName) {
        // Null or empty input returns silently with no toast.
        if(TextUtils.isEmpty(nickName)){
            return;
        }
        // Length must be 1 to 20 characters; for example, a 21-character name shows the format
        // toast and sends nothing.
        if(nickName.length() > 20 || nickName.length() < 1){
            getView().showInfo(getView().getResourceString(R.string.hkUtils_pc_Nickname_consists_of_1_20_numbers_or_letters_toast));
            return;
        }
        // Rejects anything but ASCII letters and digits; "ab_1" or "é1" shows the same format
        // toast.
        if(!isLetterDigit(nickName)){
            getView().showInfo(getView().getResourceString(R.string.hkUtils_pc_Nickname_consists_of_1_20_numbers_or_letters_toast));
            return;
        }
        if (isViewAttached()) {
            UserHK lUserLoginBean = null;
            try {
                // A not-logged-in user returns silently, so no request is made and no message is
                // shown.
                lUserLoginBean = HkUtilsModule.getInstance().getPcHKCallBack().getUserHK();
            } catch (UserNotLoginException e) {
                return;
            }
            // The nickname reply has the same ResultType/userInfo shape as the avatar reply, so
            // EditUserAvatarBean parses it.
            Observable<String> lStringObservable = PersonalCenterDataManager.EditUserNickNameObservable(lUserLoginBean, nickName);

            Subscription lSubscription = lStringObservable.subscribe(

                    new Action1<String>() {
                        @Override
                        public void call(String s) {
                            if (isViewAttached()) {
                                EditUserAvatarBean lInstance = EditUserAvatarBean.getInstance(s);
                                // 1 shows a success toast and then passes the user JSON on. 2
                                // means the user does not exist. 4 means the name is taken. Any
                                // other value, such as 3, shows a generic failure.
                                switch (lInstance.getResultType()) {
                                    case 1:
                                        getView().showInfo(getView().getResourceString(R.string.hkUtils_pc_Set_up_successfully));
                                        String lUserJsonStr = lInstance.getUserInfo();
                                        getView().doAfterRequestSucc(lUserJsonStr);
                                        break;
                                    case 2:
                                        //ResultType 1=成功 2=此用户資料不存在   4 此名称已被使用
                                        getView().showInfo(getView().getResourceString(R.string.hkUtils_pc_Submit_failed_the_user_does_not_exist));
                                        break;
                                    case 4:
                                        getView().showInfo(getView().getResourceString(R.string.hkUtils_pc_The_nickname_has_been_used));
                                        break;
                                    default:
                                        getView().showInfo(getView().getResourceString(R.string.hkUtils_pc_Submit_failed));
                                        break;
                                }
                            }
                        }
                    },
                    new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (isViewAttached()) {
                                // Missing elements and malformed server data are both shown as a
                                // network failure.
                                if (throwable instanceof NoSuchElementException
                                        || throwable instanceof ServerResultFormatException) {
                                    getView().showInfo(getView().getResourceString(R.string.util_toast_network_fail));
                                } else {
                                    if (throwable instanceof ErrorCodeException) {
                                        ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                        RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();

                                        // Requires the view to also implement
                                        // UserBadAuthorityView; otherwise the cast throws
                                        // ClassCastException.
                                        UserBadAuthorityView lLoginBadAuthority = (UserBadAuthorityView) getView();
                                        boolean isDeal = CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView(lLoginBadAuthority, lRequestStatus);
                                        // A toast appears only when the authority helper did not
                                        // handle the code.
                                        if (!isDeal) {
                                            getView().showInfo(getView().getResourceString(R.string.personCenter_Password_reset_failed));
                                        }
                                    }
                                    // Every error that is not network or format related is
                                    // printed; throwables other than ErrorCodeException get no
                                    // toast.
                                    throwable.printStackTrace();
                                }
                            }
                        }
                    }
            );
            mCompositeSubscription.add(lSubscription);
        }
    }

    /**
     * Expects a non-null string; str.length() throws on null.
     */
    public static boolean isLetterDigit(String str) {
        for (int i = 0; i < str.length(); i++) {
            if (Character.isDigit(str.charAt(i))) //用char包装类中的判断数字的方法判断每一个字符
                ;
            if (Character.isLetter(str.charAt(i))) //用char包装类中的判断字母的方法判断每一个字符
                ;
        }
        // The result comes only from this match: one or more ASCII letters or digits. "abc123"
        // gives true, while "abc 1" and "" give false.
        String regex = "^[a-zA-Z0-9]+$";
        return str.matches(regex);
    }
}
