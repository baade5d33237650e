/*
 * Single-method view contract: the presenter passes the disclaimer's title and body in one call.
 */
package com.welbelia.hkUtils.setting.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * Shows the estate's disclaimer (HTML text) under a title.
 */
public interface DisclaimerView extends BaseView {

    void showDisclaimerUi(String disclaimerTitle, String disclaimerMessage);
}
