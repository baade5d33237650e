/*
 * Refreshes the current user's information from the server and passes the raw response string to
 * the attached view. Before any request it reads the user from the view and gives up silently
 * unless both a token and a user ID are present. The request observable is either one supplied
 * through the setter or one that PersonalCenterDataManager builds for each call, in a V3 or a
 * standard form. An optional listener is told of failures, and an optional flag wraps the request
 * in a loading dialog; failures go through shared exception handlers before any message is shown.
 */
package com.welbelia.hkUtils.pc_hk.presenter;

import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.hkUtils.pc_hk.inter.UpdateUserInfoView;
import com.welbelia.hkUtils.pc_hk.model.PersonalCenterDataManager;
import com.welbelia.pc_hk.R;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.model.exception.ServerResultFormatException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * P lets callers bind a richer view type that extends UpdateUserInfoView while keeping typed
 * access through getView().
 */
public class UpdateUserInfoPresenter<P extends UpdateUserInfoView> extends BasePresenter<P> {


    /**
     *
     * 可选属性
     *
     * @param customGetCurrentUserInfoObservable
     */
    public void setCustomGetCurrentUserInfoObservable(Observable<String> customGetCurrentUserInfoObservable) {
        mCustomGetCurrentUserInfoObservable = customGetCurrentUserInfoObservable;
    }

    /**
     * When set, this observable replaces the built-in request on every call, so the isV3 choice of
     * the public methods has no effect; passing null to the setter restores the built-in request.
     */
    private Observable<String> mCustomGetCurrentUserInfoObservable;

    /**
     *
     * 可选属性
     *
     * @param listener
     * @return
     */
    public UpdateUserInfoPresenter<P> setListener(Listener listener) {
        this.mListener = listener;
        return this;
    }

    /**
     * May be null; failures are reported to it only when it is set.
     */
    private Listener mListener;

    /**
     * When true, a loading dialog is shown before the request and dismissed in either callback
     * while the view is attached.
     */
    private boolean mShowLodingDialog;

    public UpdateUserInfoPresenter<P> setShowLodingDialog(boolean showLodingDialog) {
        this.mShowLodingDialog = showLodingDialog;
        return this;
    }

    /**
     * Only delegates to BasePresenter and adds no behavior of its own.
     */
    @Override
    public void attachView(P view) {
        super.attachView(view);
    }

    /**
     * Uses the standard GetCurrentUserInfo request unless a custom observable is set.
     */
    public void updateCurrentUserInfo() {
        updateCurrentUserInfo(false);
    }

    /**
     * Uses the V3 request unless a custom observable is set.
     */
    public void updateCurrentUserInfoV3() {
        updateCurrentUserInfo(true);
    }

    private void updateCurrentUserInfo(final boolean isV3) {
        if (isViewAttached()) {
            UserInterface lUserLoginBean;
            try {
                // A missing token, a missing ID or a UserNotLoginException ends the call silently,
                // with no dialog, no request and no listener call.
                lUserLoginBean = getView().getUser_2();
                if (TextUtils.isEmpty(lUserLoginBean.getUserToken()))
                {
                    return;
                }
                if (TextUtils.isEmpty(lUserLoginBean.getUserId())) {
                    return;
                }
            } catch (UserNotLoginException e) {
                return;
            }


            // A custom observable set earlier is used when present; otherwise a new one is built
            // for this call from the current user and the isV3 choice.
            Observable<String> lGetCurrentUserInfoObservable = mCustomGetCurrentUserInfoObservable;
            // The isV3 branch runs only when no custom observable is set, because the inner
            // if-else is the whole body of this null check.
            if (lGetCurrentUserInfoObservable == null)
                if(isV3){
                lGetCurrentUserInfoObservable = PersonalCenterDataManager.GetCurrentUserInfoV3(getView().
                        getContext(), lUserLoginBean);
            }else{
                lGetCurrentUserInfoObservable = PersonalCenterDataManager.GetCurrentUserInfo(getView().
                        getContext(), lUserLoginBean);
            }
            if (mShowLodingDialog)
                showLoadingDialog();
            lGetCurrentUserInfoObservable
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {

                            if (isViewAttached()) {
                                if (mShowLodingDialog)
                                    dismissLoadingDialog();
                                getView().doAfterGetUserInfo(s);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable lThrowable) {

                            // The listener is notified before the attached-view check, so it hears
                            // about failures even after the view is gone.
                            if(mListener!=null){
                                mListener.onUpdateUserInfoFail();
                            }

                            if (isViewAttached()) {
                                if (mShowLodingDialog)
                                    dismissLoadingDialog();
                                // Common exceptions handled by ModelSourceExceptionUtils stop
                                // further handling here; on that path the dialog is dismissed
                                // without checking mShowLodingDialog.
                                boolean isDeal = ModelSourceExceptionUtils.dealCommonException(lThrowable,getView());
                                if(isDeal) {
                                    dismissLoadingDialog();
                                    return;
                                }
                                // Empty results and unparsable responses show a generic network
                                // failure message.
                                if (lThrowable instanceof NoSuchElementException
                                        || lThrowable instanceof ServerResultFormatException) {
                                    getView().showInfo(getView().getResourceString(R.string.util_toast_network_fail));
                                } else {
                                    if (lThrowable instanceof ErrorCodeException) {
                                        ErrorCodeException lErrorCodeException = (ErrorCodeException) lThrowable;
                                        RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                        // Bad-authority codes handled by the shared utility end
                                        // the handler; other error codes fall through to the stack
                                        // trace without a message.
                                        boolean lDealErrorCode = CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView(getView(), lRequestStatus);
                                        if (lDealErrorCode)
                                            return;
                                        int stateCode = lRequestStatus.getStateCode();
                                        String stateMsg = lRequestStatus.getStateMsg();
                                    }
                                    // Reached for unhandled error codes and all other exceptions;
                                    // no message is shown for these.
                                    lThrowable.printStackTrace();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Notified when refreshing the current user info fails.
     */
    public interface Listener{
        /**
         *
         * 刷新更新用户信息失败。
         *
         */
        public void onUpdateUserInfoFail();
    }

}
