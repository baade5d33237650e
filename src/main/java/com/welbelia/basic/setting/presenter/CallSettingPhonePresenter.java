/*
 * Presenter that fetches SettingInfo through the inherited reqSettingInfo, picks the club phone or
 * the PS phone from the result, and asks the view for a yes/no dialog whose confirm button dials
 * that number. Each entry point first replaces the single listener the parent holds. Because the
 * parent reads that listener only when a result arrives, the most recent call decides which number
 * any pending result uses.
 */
package com.welbelia.basic.setting.presenter;

import com.welbelia.basic.R;
import com.welbelia.basic.setting.modle.bean.SettingInfo;
import com.welbelia.basic.setting.view.inter.CallSettingPhoneView;

import rx.Subscription;

/**
 * 拨打电话显示认证：会所电话   客户经理电话
 */

public class CallSettingPhonePresenter<P extends CallSettingPhoneView> extends GetSettingInfoPresenter<P> {
    private Subscription mSubscription;

    /**
     *
     * @param titleString 弹窗title
     */
    public void callClubPhone(String titleString){
        // setGetSettingInfoListener returns the presenter, which lets reqSettingInfo be chained
        // onto it. The listener must be set before the request starts.
        setGetSettingInfoListener(new GetSettingInfoListener() {
            @Override
            public void getSucc(SettingInfo settingInfo) {
                forgetPassword(settingInfo.getClubPhone(), titleString);
            }

            // Failure messages are already shown by the parent's error path, so nothing more is
            // done here.
            @Override
            public void getFail() {

            }
        }).reqSettingInfo();
    }

    /**
     *
     * @param titleString 弹窗title
     */
    public void callManagerPhone(String titleString){
        setGetSettingInfoListener(new GetSettingInfoListener() {
            @Override
            public void getSucc(SettingInfo settingInfo) {
                forgetPassword(settingInfo.getPSPhone(), titleString);
            }

            @Override
            public void getFail() {

            }
        }).reqSettingInfo();
    }

    /**
     * Both button labels come from the shared yes/no string resources. The number is captured by
     * the callback and dialled only when the user confirms.
     */
    public void forgetPassword(String phoneStr, String titleString) {
        String lConfirmBtnString = getView().getResourceString(R.string.util_text_yes);
        String lCancelBtnString = getView().getResourceString(R.string.util_text_no);
        UiCallBack lUiCallBack = new UiCallBack() {
            @Override
            public void onConfirmBtnClick() {
                getView().callPhone(phoneStr);
            }
        };
        getView().showCallSettingPhoneUi(titleString, lConfirmBtnString, lCancelBtnString, lUiCallBack);
    }

    /**
     * The view reports only the confirm click back; cancelling needs no presenter action.
     */
    public interface UiCallBack {
        void onConfirmBtnClick();
    }
}
