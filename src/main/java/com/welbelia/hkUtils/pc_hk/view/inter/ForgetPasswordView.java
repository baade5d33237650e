/*
 * View contract with one action, so the presenter decides when the e-mail recovery page opens.
 */
package com.welbelia.hkUtils.pc_hk.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * A page offering "forgot password"; it opens the find-password-by-e-mail page.
 */
public interface ForgetPasswordView extends BaseView {

    void showFindPassword8EmailUiAction();
}
