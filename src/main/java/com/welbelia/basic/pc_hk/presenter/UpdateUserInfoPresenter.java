/*
 * Requests the current user's profile and passes the reply string to the attached view, optionally
 * showing a loading dialog while it waits. Callers configure it through setters first: a
 * replacement request stream, a failure listener and the dialog flag. The private routine checks
 * that a view is attached and that a logged-in user with a token and ID exists, then picks the
 * stream and subscribes. On failure it notifies the listener before mapping the error to a
 * message.
 */
package com.welbelia.basic.pc_hk.presenter;

import android.text.TextUtils;

import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.basic.HkUtilsModule;
import com.welbelia.basic.R;
import com.welbelia.basic.pc_hk.inter.UpdateUserInfoView;
import com.welbelia.basic.pc_hk.model.PersonalCenterDataManager;
import com.welbelia.basic.pc_hk.model.bean.UserHK;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.model.exception.ServerResultFormatException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The view type parameter lets callers attach any UpdateUserInfoView subtype and get that type
 * back from getView().
 */
public class UpdateUserInfoPresenter<P extends UpdateUserInfoView> extends BasePresenter<P> {

    /**
     * Read when the request starts and again in each callback, so changing it in between affects
     * only whether the dialog is dismissed.
     */
    private boolean mShowLodingDialog;
    private Listener mListener;
    /**
     * When set, it is used as is for every later call in place of the built request, and the V3
     * choice is then ignored.
     */
    private Observable<String> mCustomGetCurrentUserInfoObservable;

    public interface Listener {
        void onUpdateUserInfoFail();
    }

    public void setCustomGetCurrentUserInfoObservable(Observable<String> customGetCurrentUserInfoObservable) {
        mCustomGetCurrentUserInfoObservable = customGetCurrentUserInfoObservable;
    }

    public UpdateUserInfoPresenter<P> setListener(Listener listener) {
        mListener = listener;
        return this;
    }

    public UpdateUserInfoPresenter<P> setShowLodingDialog(boolean showLodingDialog) {
        mShowLodingDialog = showLodingDialog;

        return this;
    }

    @Override
    public void attachView(P view) {
        super.attachView(view);
    }

    /**
     * Builds the non-V3 user-info request unless a custom stream has been set.
     */
    public void updateCurrentUserInfo() {
        updateCurrentUserInfo(false);
    }

    public void updateCurrentUserInfoV3() {
        updateCurrentUserInfo(true);
    }

    /**
     * Does nothing when no view is attached, the callback is missing, no user is logged in, or the
     * user's token or ID is empty.
     */
    private void updateCurrentUserInfo(boolean isV3) {
        if (isViewAttached()) {
            UserHK lUserLoginBean = null;
            try {
                HkUtilsModule.PcHKCallBack lPcHKCallBack = HkUtilsModule.getInstance().getPcHKCallBack();
                if (lPcHKCallBack != null)
                    lUserLoginBean = lPcHKCallBack.getUserHK();

                if (lUserLoginBean == null) return;
                if (TextUtils.isEmpty(lUserLoginBean.getUserToken())) return;
                if (TextUtils.isEmpty(lUserLoginBean.getUserId())) return;
            } catch (UserNotLoginException e) {
                return;
            }

            // A custom observable set earlier is used when present; otherwise a new one is built
            // for this call from the current user and the V3 choice.
            Observable<String> lGetCurrentUserInfoObservable = mCustomGetCurrentUserInfoObservable;
            if (lGetCurrentUserInfoObservable == null) {
                if (isV3) {
                    lGetCurrentUserInfoObservable = PersonalCenterDataManager.GetCurrentUserInfoV3(getView().getContext(), lUserLoginBean);
                } else {
                    lGetCurrentUserInfoObservable = PersonalCenterDataManager.GetCurrentUserInfo(getView().getContext(), lUserLoginBean);
                }
            }

            if (mShowLodingDialog) showLoadingDialog();

            // Subscription takes place on the Android main thread.
            lGetCurrentUserInfoObservable
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                                   @Override
                                   public void call(String s) {
                                       if (!isViewAttached()) return;
                                       if (mShowLodingDialog) dismissLoadingDialog();
                                       getView().doAfterGetUserInfo(s);
                                   }
                               }
                            , new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // The listener is told of every failure, even after the view has
                            // detached.
                            if (mListener != null) mListener.onUpdateUserInfoFail();

                            if (!isViewAttached()) return;
                            if (mShowLodingDialog) dismissLoadingDialog();

                            // When the shared helper handles the error, the dialog is dismissed
                            // whatever the flag says, and nothing else runs.
                            if (ModelSourceExceptionUtils.dealCommonException(throwable, (BaseView) getView())) {
                                dismissLoadingDialog(); return;
                            }

                            // Empty results and badly formatted replies are shown as a network
                            // failure.
                            if (throwable instanceof NoSuchElementException ||
                                    throwable instanceof ServerResultFormatException) {
                                getView().showInfo(getView().getResourceString(R.string.util_toast_network_fail));
                                return;
                            }

                            if (throwable instanceof ErrorCodeException) {
                                ErrorCodeException lLoginErrorCodeException = (ErrorCodeException) throwable;
                                RequestStatus lRequestStatus = lLoginErrorCodeException.getRequestStatus();
                                lRequestStatus.getStateCode();
                                lRequestStatus.getStateMsg();
                            }
                            // Other errors, error-code ones included, show no message and only
                            // print a stack trace.
                            throwable.printStackTrace();
                        }
                    });
        }
    }

}
