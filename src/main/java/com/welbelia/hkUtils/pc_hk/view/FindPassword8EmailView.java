package com.welbelia.hkUtils.pc_hk.view;

import com.welbelia.utils.mvp.BaseView;

/**
 * Page that asks the server to send a new password to the registered e-mail.
 */
public interface FindPassword8EmailView extends BaseView {

    /**
     * Calls the property office's phone.
     */
    void callPsPhone();

    /**
     * The account has no e-mail to send the password to.
     */
    void showNotProvideEmailUiAction();
}
