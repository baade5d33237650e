/*
 * Uploads a new avatar for the logged-in user and reports the result to the attached view. The two
 * public shortcuts choose between the HK and V3 upload observables from PersonalCenterDataManager.
 * On success, the reply is parsed with EditUserAvatarBean and the user-info JSON goes to
 * showAfterEditUserAvatar. Errors end in a network-failure toast, except error codes that the
 * shared authority helper handles. Each subscription is kept in one composite.
 */
package com.welbelia.hkUtils.pc_hk.presenter;

import android.content.Context;

import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.hkUtils.HkUtilsModule;
import com.welbelia.hkUtils.pc_hk.inter.PersonalCenterView;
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

public class EditUserAvatarPresenter extends BasePresenter<PersonalCenterView> {

    /**
     * Collects every upload subscription made by this presenter.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();


    /**
     * Uses the HK upload path.
     */
    public void editUserAvatar(Context context, byte[] currentFileBytes, String currentFileName) {
        editUserAvatar(context, currentFileBytes, currentFileName, false);
    }

    /**
     * Uses the V3 upload path.
     */
    public void editUserAvatarV3(Context context, byte[] currentFileBytes, String currentFileName){
        editUserAvatar(context, currentFileBytes, currentFileName, true);
    }

    /**
     *
     * @param isV3
     *      true:使用V3
     *      false：使用HK
     * @param context
     * @param currentFileBytes
     * @param currentFileName
     */
    public void editUserAvatar(Context context, byte[] currentFileBytes, String currentFileName, boolean isV3) {
        // With no view attached, no request is made at all.
        if (isViewAttached()) {
            UserHK lUserLoginBean = null;
            try {
                HkUtilsModule.PcHKCallBack lPcHKCallBack = HkUtilsModule.getInstance().getPcHKCallBack();
                // When no callback is registered, the user stays null and is still passed to the
                // data manager.
                lUserLoginBean = lPcHKCallBack != null ? lPcHKCallBack.getUserHK() : null;
            } catch (UserNotLoginException e) {
                // Not logged in: returns silently with no request and no message.
                return;
            }
            Observable<String> lStringObservable = null;
            if(isV3){
                lStringObservable = PersonalCenterDataManager.EditUserAvatarBeanObservableV3(context, lUserLoginBean,
                        currentFileBytes, currentFileName);
            }else {
                lStringObservable = PersonalCenterDataManager.EditUserAvatarBeanObservable(context, lUserLoginBean,
                        currentFileBytes, currentFileName);
            }

            // No schedulers are set here, so threading is whatever the data manager's observable
            // applies.
            Subscription lSubscription = lStringObservable.subscribe(

                    new Action1<String>() {
                        @Override
                        public void call(String s) {
                            // Checked again because the reply can arrive after the view has
                            // detached.
                            if (isViewAttached()) {
                                EditUserAvatarBean lEditUserAvatarBean = EditUserAvatarBean.getInstance(s);
                                String lUserJsonStr = lEditUserAvatarBean.getUserInfo();

                                // The view receives the raw user-info JSON string, not a parsed
                                // user object.
                                getView().showAfterEditUserAvatar(lUserJsonStr);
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

                                        // Requires the attached view to also implement
                                        // UserBadAuthorityView; otherwise this cast throws
                                        // ClassCastException.
                                        UserBadAuthorityView lLoginBadAuthority = (UserBadAuthorityView) getView();
                                        boolean isDeal = CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView(lLoginBadAuthority, lRequestStatus);
                                        // An error code handled by the shared authority utility
                                        // ends here. Any other error is printed and reported to
                                        // the user as a failure.
                                        if (isDeal) {
                                            return;
                                        }
                                    }
                                    // Reached for non-error-code throwables and for error codes
                                    // that the helper did not handle; both get printed and shown
                                    // as a network failure.
                                    throwable.printStackTrace();
                                    getView().showInfo(getView().getResourceString(R.string.util_toast_network_fail));
                                }
                            }
                        }
                    }
            );
            // Added only after subscribing, so a request that completes synchronously is still
            // tracked.
            mCompositeSubscription.add(lSubscription);
        }
    }

}
