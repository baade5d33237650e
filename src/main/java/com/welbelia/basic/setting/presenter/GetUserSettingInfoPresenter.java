/*
 * Fetches settings for the user the view reports as logged in and hands them to the view, or
 * switches it to its failure state. When no user is logged in, getUser_2 throws and the failure UI
 * is shown without any request. Errors go first to the shared common-exception handler and then to
 * the network toast check.
 */
package com.welbelia.basic.setting.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.basic.R;
import com.welbelia.basic.pc_hk.model.error.ModelSourceExceptionUtils;
import com.welbelia.basic.setting.modle.SettingDataManager;
import com.welbelia.basic.setting.modle.bean.SettingInfo;
import com.welbelia.basic.setting.view.inter.UserSettingInfoView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.exception.ServerResultFormatException;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class GetUserSettingInfoPresenter<U extends UserInterface> extends BasePresenter<UserSettingInfoView<U>> {
    private Subscription mSubscription;


    public void reqSettingInfo() {
        // Nothing happens while no view is attached, and in that case the failure UI is not shown
        // either.
        if (isViewAttached()) {
            U lUser;
            try {
                // UserNotLoginException marks a user who is not logged in. The failure UI is shown
                // and the method returns before any subscription is made.
                lUser = getView().getUser_2();
            } catch (UserNotLoginException e) {
                getView().showFailSettingUiAction();
                return;
            }
            // The stored subscription is overwritten on every call, and detachView cancels only
            // the latest one.
            mSubscription = SettingDataManager.getUserSettingInfoObservable(lUser)
                    .subscribe(new Action1<SettingInfo>() {
                        @Override
                        public void call(SettingInfo settingInfo) {
                            if (isViewAttached()) {
                                getView().showSettingUiAction(settingInfo);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (isViewAttached()) {
                                // The failure state is shown before any message, even when the
                                // common handler consumes the exception.
                                getView().showFailSettingUiAction();
                                if (!ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    // These three types mean network or server-format trouble and
                                    // give a toast; other errors are only printed.
                                    if (throwable instanceof NoSuchElementException ||
                                            throwable instanceof ModelSource.NetworkException ||
                                            throwable instanceof ServerResultFormatException) {
                                        getView().showInfo(getView().getResourceString(R.string.util_toast_network_fail));
                                    } else {
                                        throwable.printStackTrace();
                                    }
                                }

                            }

                        }
                    });
        }


    }

    /**
     * Unsubscribing stops late results from reaching a detached view.
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

}
