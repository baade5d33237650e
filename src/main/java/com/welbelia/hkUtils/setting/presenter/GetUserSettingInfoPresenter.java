/*
 * Loads the settings of the current user and switches the view between a settings state and a
 * failure state. reqSettingInfo needs an attached view, asks the view for the user and subscribes
 * to the per-user settings observable. Success passes the SettingInfo to showSettingUiAction. Any
 * error first shows the failure state, then lets dealCommonException report it, and after that
 * three known types fall back to a network-failure toast. The subscription is cancelled on detach.
 */
package com.welbelia.hkUtils.setting.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.hkUtils.pc_hk.model.error.ModelSourceExceptionUtils;
import com.welbelia.hkUtils.setting.modle.SettingDataManager;
import com.welbelia.hkUtils.setting.modle.bean.SettingInfo;
import com.welbelia.hkUtils.setting.view.inter.UserSettingInfoView;
import com.welbelia.pc_hk.R;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.exception.ServerResultFormatException;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

/**
 * The view type is fixed to UserSettingInfoView of U, so getUser_2 returns the same user type that
 * the settings request takes.
 */
public class GetUserSettingInfoPresenter<U extends UserInterface> extends BasePresenter<UserSettingInfoView<U>> {

    private Subscription mSubscription;

    public void reqSettingInfo(){
        if (!isViewAttached()){
            return;
        }

        // When no user is logged in, getUser_2 throws. The failure state is shown and no request is
        // made.
        U user;
        try {
            user = getView().getUser_2();
        } catch (UserNotLoginException e) {
            getView().showFailSettingUiAction();
            return;
        }

        // Each call overwrites mSubscription, so detachView cancels only the most recent request.
        mSubscription = SettingDataManager.getUserSettingInfoObservable(user)
        .subscribe(new Action1<SettingInfo>() {
            @Override
            public void call(SettingInfo settingInfo) {
                // Results after detach are dropped, since getView would have no view to update.
                if (!isViewAttached()){
                    return;
                }
                getView().showSettingUiAction(settingInfo);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (!isViewAttached()){
                    return;
                }
                // The failure state is shown before the error is classified, so it appears for
                // every error type.
                getView().showFailSettingUiAction();
                // A true result means the error was already reported, so no toast is added.
                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                    // 普通异常已经处理
                } else if (throwable instanceof NoSuchElementException){
                    getView().showInfo(getView().getResourceString(R.string.util_toast_network_fail));
                }else if (throwable instanceof ModelSource.NetworkException) {
                    getView().showInfo(getView().getResourceString(R.string.util_toast_network_fail));
                } else if (throwable instanceof ServerResultFormatException) {
                    getView().showInfo(getView().getResourceString(R.string.util_toast_network_fail));
                } else {
                    throwable.printStackTrace();
                }
            }
        });
    }

    /**
     * Unsubscribing keeps either callback from running once the view has detached.
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription!=null && !mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
        }
    }
}
