/*
 * Login page contract built on CallSettingPhoneView: the presenter reads the typed account,
 * password and registration id from it, and writes back field text, check box states and saved
 * values.
 */
package com.welbelia.hkUtils.pc_hk.inter;

import com.welbelia.hkUtils.setting.view.inter.CallSettingPhoneView;

/**
 * Login page: the input fields, the "remember" check boxes and what follows a login.
 */
public interface LoginView extends CallSettingPhoneView {

    /**
     * @param userStr the user JSON returned by UserLogin
     */
    void loginSuccess(String userStr);

    String getRegistrationID4Jpush();

    void showAccountExpiredUiAction();

    /**
     * Each save call pairs a value with the state of its check box.
     */
    void saveUserNameAndState(String usernameString, boolean userState);

    void savePasswordAndState(String passwordString, boolean passwordState);

    /**
     * setEtUi fills the two text fields and setCbUi sets the two check boxes, both in
     * account-then-password order.
     */
    void setEtUi(String usernameEtString, String psdEtString);

    void setCbUi(boolean usernameState, boolean passwordState);

    String getAccountString();

    String getPwdString();
}
