/*
 * Loads the estate settings through SettingDataManager.getDisclaimer while a loading dialog is
 * shown, then gives the view the Android disclaimer under a localized title. One subscription
 * field both blocks overlapping requests and is cancelled when the view detaches.
 */
package com.welbelia.basic.setting.presenter;

import com.welbelia.basic.R;
import com.welbelia.basic.setting.modle.SettingDataManager;
import com.welbelia.basic.setting.modle.bean.EstateSettingInfo;
import com.welbelia.basic.setting.view.inter.DisclaimerView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.exception.ServerResultFormatException;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class DisclaimerPresenter<P extends DisclaimerView> extends BasePresenter<P> {
    private Subscription mSubscription;

    public void showDisclaimer() {
        // Starts a request only while a view is attached and no earlier subscription is still
        // active. Repeated taps during loading are ignored.
        if (isViewAttached() &&
                (mSubscription == null || mSubscription.isUnsubscribed())) {
            showLoadingDialog();
            mSubscription = SettingDataManager.getDisclaimer().subscribe(new Action1<EstateSettingInfo>() {
                @Override
                public void call(EstateSettingInfo settingInfo) {
                    // The loading dialog is dismissed on both the success and the error path
                    // before the view check, so it is cleared even when nothing is shown
                    // afterwards.
                    dismissLoadingDialog();
                    // A null result shows nothing.
                    if (isViewAttached() && settingInfo != null) {
                        String lDisclaimerTitle = getView().getResourceString(R.string.hkUtils_settings_dialog_disclaimer);
                        String lDisclaimer = settingInfo.getAndroidDisclaimer();
                        getView().showDisclaimerUi(lDisclaimerTitle, lDisclaimer);
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    dismissLoadingDialog();
                    if (isViewAttached()) {
                        // These three exception types count as network failures and produce a
                        // toast; any other error is only printed.
                        if (throwable instanceof NoSuchElementException ||
                                throwable instanceof ModelSource.NetworkException ||
                                throwable instanceof ServerResultFormatException) {
                            getView().showInfo(getView().getResourceString(R.string.util_toast_network_fail));
                        } else {
                            throwable.printStackTrace();
                        }
                    }
                }
            });
        }


    }

    /**
     * Unsubscribing here stops callbacks from reaching a view that is gone.
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }


}
