/*
 * Loads the disclaimer settings and shows them in a dialog, allowing only one load at a time.
 * showDisclaimer returns early when no view is attached or when an earlier subscription is still
 * active, so repeated calls do not start parallel loads. It shows a loading dialog that both
 * callbacks dismiss before anything else. On success it shows a title from resources and the
 * Android disclaimer text. Three known error types each show the same network-failure toast, and
 * any other error only prints a stack trace. detachView cancels a load still in flight.
 */
package com.welbelia.hkUtils.setting.presenter;

import com.welbelia.hkUtils.setting.modle.SettingDataManager;
import com.welbelia.hkUtils.setting.modle.bean.EstateSettingInfo;
import com.welbelia.hkUtils.setting.view.inter.DisclaimerView;
import com.welbelia.pc_hk.R;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.exception.ServerResultFormatException;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class DisclaimerPresenter<P extends DisclaimerView> extends BasePresenter<P>  {

    private Subscription mSubscription;

    public void showDisclaimer(){
        if (!isViewAttached()){
            return;
        }

        // A subscription that is not yet unsubscribed means a load is in progress, so this call is
        // ignored.
        if (mSubscription!=null && !mSubscription.isUnsubscribed()){
            return;
        }

        showLoadingDialog();
        mSubscription = SettingDataManager.getDisclaimer().subscribe(new Action1<EstateSettingInfo>() {
            @Override
            public void call(EstateSettingInfo settingInfo) {
                dismissLoadingDialog();
                if (!isViewAttached()){
                    return;
                }
                // A null result closes the loading dialog and shows nothing, with no message to
                // the user.
                if (settingInfo==null){
                    return;
                }
                String lDisclaimerTitle = getView().getResourceString(R.string.hkUtils_settings_dialog_disclaimer);
                getView().showDisclaimerUi(lDisclaimerTitle,settingInfo.getAndroidDisclaimer());
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                dismissLoadingDialog();
                if (!isViewAttached()){
                    return;
                }
                // All three handled types give the same toast; a new error type that needs its own
                // message must be checked before the final else.
                if (throwable instanceof NoSuchElementException){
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
     * Unsubscribing here stops either callback from running after the view is gone.
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription!=null && !mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
        }
    }
}
