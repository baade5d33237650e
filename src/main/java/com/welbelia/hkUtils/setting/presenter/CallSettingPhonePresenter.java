/*
 * Fetches setting info through the inherited request, picks one phone number from it and asks the
 * view to show a yes/no dialog with the caller's title; confirming makes the view place the call.
 * Each entry point installs its listener and then calls reqSettingInfo, so a result is delivered
 * to whichever listener was set last. A failed fetch does nothing here beyond the parent's own
 * error reporting.
 */
package com.welbelia.hkUtils.setting.presenter;

import com.welbelia.hkUtils.setting.modle.bean.SettingInfo;
import com.welbelia.hkUtils.setting.view.inter.CallSettingPhoneView;
import com.welbelia.pc_hk.R;

import rx.Subscription;

public class CallSettingPhonePresenter<P extends CallSettingPhoneView> extends GetSettingInfoPresenter<P> {

    private Subscription mSubscription;

    /**
     * Dials the number from getClubPhone once the settings arrive; the title is only passed
     * through to the dialog.
     */
    public void callClubPhone(final String titleString){
        setGetSettingInfoListener(new GetSettingInfoPresenter.GetSettingInfoListener() {
            @Override
            public void getSucc(SettingInfo settingInfo) {
                forgetPassword(settingInfo.getClubPhone(),titleString);
            }

            @Override
            public void getFail() {

            }
        }).reqSettingInfo();
    }

    /**
     * Same flow as callClubPhone but uses getPSPhone.
     */
    public void callManagerPhone(final String titleString){
        setGetSettingInfoListener(new GetSettingInfoPresenter.GetSettingInfoListener() {
            @Override
            public void getSucc(SettingInfo settingInfo) {
                forgetPassword(settingInfo.getPSPhone(),titleString);
            }

            @Override
            public void getFail() {

            }
        }).reqSettingInfo();

    }

    /**
     * Button labels come from string resources; the number is captured by the callback and used
     * only when the user confirms.
     */
    public void forgetPassword(final String phoneStr,String titleString) {
        String lConfirmBtnString = getView().getResourceString(R.string.util_text_yes);
        String lCancelBtnString = getView().getResourceString(R.string.util_text_no);
        UiCallBack lUiCallBack = new UiCallBack() {
            @Override
            public void onConfirmBtnClick() {
                getView().callPhone(phoneStr);
            }
        };
        getView().showCallSettingPhoneUi(titleString,lConfirmBtnString,lCancelBtnString,lUiCallBack);
    }

    /**
     * Invoked by the view when the confirm button is pressed.
     */
    public interface UiCallBack {

        void onConfirmBtnClick();
    }
}
