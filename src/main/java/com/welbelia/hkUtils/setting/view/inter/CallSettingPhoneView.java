/*
 * View contract that joins a confirmation prompt with the phone-call ability of PhoneCallView, so
 * one page can both ask and dial.
 */
package com.welbelia.hkUtils.setting.view.inter;

import com.welbelia.hkUtils.base.inter.PhoneCallView;
import com.welbelia.hkUtils.setting.presenter.CallSettingPhonePresenter;
import com.welbelia.utils.mvp.BaseView;

/**
 * Asks the user whether to call a phone number from the settings info (office or club house),
 * then calls it.
 */
public interface CallSettingPhoneView extends BaseView, PhoneCallView {

    /**
     * Shows the prompt with the given title and button texts. uiCallBack is the presenter's
     * callback for the user's choice.
     */
    void showCallSettingPhoneUi(String title, String confirmStr, String cancelStr, CallSettingPhonePresenter.UiCallBack uiCallBack);
}
